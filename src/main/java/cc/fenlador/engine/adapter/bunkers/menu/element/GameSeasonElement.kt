/*
 * Builds a beacon button summarising one season for the viewing player, and clicking it opens
 * GameHistoryMenu over the same games and cached map. Every stat in the lore is computed on demand
 * by scanning the supplied games for the player's UUID. Nothing is stored between renders, so each
 * lore request rescans the whole collection.
 */
package cc.fenlador.engine.adapter.bunkers.menu.element

import cc.fenlador.engine.adapter.menu.GameHistoryMenu
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.game.data.type.BunkersGame
import net.frozenorb.qlib.menu.Button
import org.apache.commons.lang.StringUtils
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import java.util.ArrayList
import java.util.HashMap

class GameSeasonElement(
    private val season: Int,
    private val games: Collection<Game>,
    private val cached: HashMap<Int, ArrayList<Game>>) : Button() {

    override fun getName(player: Player?): String {
        return "${ChatColor.GOLD}${ChatColor.BOLD}Season $season"
    }

    override fun getMaterial(player: Player?): Material {
        return Material.BEACON
    }

    override fun getDescription(player: Player): List<String> {
        val lore: ArrayList<String> = ArrayList()

        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        // Every entry in games must be a BunkersGame, because any other Game subtype makes these
        // casts throw ClassCastException. Wins counts the games whose winner set holds the player,
        // so winning three of five games shows 3.
        val wins = games.count { (it as BunkersGame).getWinners().contains(player.uniqueId) }
        lore.add("${ChatColor.YELLOW}Wins: ${ChatColor.RED}$wins")

        val kills = games.sumOf { (it as BunkersGame).getKills(player.uniqueId) }
        lore.add("${ChatColor.YELLOW}Kills: ${ChatColor.RED}$kills")

        val deaths = games.sumOf { (it as BunkersGame).getDeaths(player.uniqueId) }
        lore.add("${ChatColor.YELLOW}Deaths: ${ChatColor.RED}$deaths")

        val oresMined = games.sumOf { (it as BunkersGame).getOresMined(player.uniqueId) }
        lore.add("${ChatColor.YELLOW}Ores Mined: ${ChatColor.RED}$oresMined")

        lore.add(" ")

        // Games played counts the games whose player list holds the player, whatever their kills
        // or deaths. An empty collection yields 0 here and for every stat above.
        val gamesPlayed = games.count { (it as BunkersGame).getPlayers().contains(player.uniqueId) }
        lore.add("${ChatColor.YELLOW}Games Played: ${ChatColor.RED}$gamesPlayed")

        lore.add(" ")
        lore.add("${ChatColor.GREEN}Click to view all games.")
        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        return lore
    }

    override fun clicked(player: Player?, slot: Int, clickType: ClickType?) {
        GameHistoryMenu(games, cached).openMenu(player)
    }
}
