/*
 * Builds a watch button for one finished Bunkers game, named by its creation date, with lore
 * showing map, duration, ranked flag and winning team; clicking opens GameInfoMenu for that game.
 * The games collection and cached map are not read here and are handed on unchanged, so the detail
 * menu gets the same data the caller had.
 */
package cc.fenlador.engine.adapter.bunkers.menu.element

import cc.fenlador.engine.adapter.bunkers.menu.GameInfoMenu
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.game.data.type.BunkersGame
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.util.TimeUtils
import org.apache.commons.lang.StringUtils
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class GameElement(
    private val game: BunkersGame,
    private val games: Collection<Game>,
    private val cached: HashMap<Int, ArrayList<Game>>) : Button() {

    override fun getName(player: Player?): String {
        return "${ChatColor.GOLD}${TimeUtils.formatIntoCalendarString(Date(game.created))}"
    }

    override fun getDescription(player: Player?): List<String> {
        val lore: ArrayList<String> = ArrayList()

        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")
        lore.add("${ChatColor.YELLOW}Map: ${ChatColor.RED}${game.map}")
        // game.time is treated as milliseconds and divided by 1000 into whole seconds before
        // formatting, so 754321 becomes 754; the Long result is then narrowed to Int.
        lore.add("${ChatColor.YELLOW}Time: ${ChatColor.RED}${TimeUtils.formatIntoHHMMSS((game.time / 1000L).toInt())}")

        val team = game.getWinningTeam()
        // A null winning team shows a red None in place of a coloured, bold team name.
        val winners = if (team != null) "${team.color}${ChatColor.BOLD}${team.name}" else "${ChatColor.RED}None"

        lore.add(" ")
        lore.add("${ChatColor.YELLOW}Ranked: ${ChatColor.RED}${if (game.ranked) "Yes" else "No"}")
        lore.add("${ChatColor.YELLOW}Winners: $winners")

        lore.add(" ")
        lore.add("${ChatColor.GREEN}Click to view more info.")
        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        return lore
    }

    override fun getMaterial(player: Player?): Material {
        return Material.WATCH
    }

    override fun clicked(player: Player, slot: Int, clickType: ClickType?) {
        GameInfoMenu(game, games, cached).openMenu(player)
    }
}
