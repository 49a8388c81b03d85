/*
 * Builds a 54-slot chest menu summarising one Bunkers game, giving each team its own row of items.
 * Each team's row starts 9 slots after the previous one, beginning at slot 10. A row holds a wool
 * item with the team's DTR and summed kills and deaths, then one skull per player, then a helmet
 * that counts how many team members picked each PvP class. Slot 49 reopens the history menu with
 * the same games collection and cache.
 */
package cc.fenlador.engine.adapter.bunkers.menu

import cc.fenlador.engine.adapter.menu.GameHistoryMenu
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.game.data.type.BunkersGame
import cc.fenlador.engine.profile.data.type.BunkersProfile
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.Menu
import net.frozenorb.qlib.menu.buttons.BackButton
import net.frozenorb.qlib.util.ItemBuilder
import net.frozenorb.qlib.util.UUIDUtils
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player

class GameInfoMenu(private val game: BunkersGame, private val games: Collection<Game>, private val cached: HashMap<Int, ArrayList<Game>>) : Menu() {

    override fun size(buttons: Map<Int, Button>): Int {
        return 54
    }

    override fun getTitle(player: Player): String {
        return "Game Info"
    }

    override fun getButtons(player: Player): Map<Int, Button> {
        val toReturn = HashMap<Int, Button>()

        var slot = 10
        // Teams are ordered by name length, so shorter names take the upper rows, and ties keep
        // the game's order because sortedBy is stable.
        game.teams.sortedBy { it.name.length }.forEach { team ->
            var x = slot

            // Assumes the colour string is at least two characters long, such as a section sign
            // followed by a code, where 'c' maps to RED. An unknown code falls back to white.
            val color = ChatColor.getByChar(team.color[1]) ?: ChatColor.WHITE

            val builder = ItemBuilder.of(Material.WOOL).name("$color${ChatColor.BOLD}${team.name}")

            val stats = arrayOf(
                "${ChatColor.GOLD}DTR: ${ChatColor.RED}${team.dtr}",
                "${ChatColor.GOLD}Kills: ${ChatColor.RED}${team.players.sumOf { game.getKills(it) }}",
                "${ChatColor.GOLD}Deaths: ${ChatColor.RED}${team.players.sumOf { game.getDeaths(it) }}",
            )

            toReturn[x] = Button.fromItem(builder.addToLore(*stats).build())
            // Player skulls start in the slot right after the wool item.
            x++

            val names = team.players.associateWith {
                UUIDUtils.name(it)
            }

            names.forEach { (uuid, name) ->
                val lore = arrayListOf(
                    "${ChatColor.GOLD}Kills: ${ChatColor.RED}${game.getKills(uuid)}",
                    "${ChatColor.GOLD}Deaths: ${ChatColor.RED}${game.getDeaths(uuid)}",
                    "${ChatColor.GOLD}Ores Mined: ${ChatColor.RED}${game.getOresMined(uuid)}",
                )

                // The bracketed class appears only when the map holds a non-null entry for this
                // player, and data 3 selects the player-head variant.
                toReturn[x] = Button.fromItem(
                    ItemBuilder.of(Material.SKULL_ITEM).name("${team.color}$name${if (game.primaryClass.containsKey(uuid) && game.primaryClass[uuid] != null) " ${ChatColor.GRAY}[${game.getPrimaryClass(uuid)}]" else ""}")
                        .data(3).addToLore(*lore.toTypedArray()).build()
                )

                x++
            }

            val lore = ArrayList<String>()
            // Every class is seeded with 0, so classes nobody picked still appear and the !! below
            // cannot fail.
            val classes = BunkersProfile.PvPClass.values().associateWith {
                0
            }.toMutableMap()

            // count how many members of this team picked each class
            game.primaryClass.filterKeys {
                it in team.players
            }.values.forEach { pvpClass ->
                classes[pvpClass] = classes[pvpClass]!! + 1
            }

            classes.entries.sortedBy { it.key.displayName.length }.forEach {
                lore.add("${ChatColor.GOLD}${it.key.displayName}: ${ChatColor.RED}${it.value}")
            }

            toReturn[x] = Button.fromItem(ItemBuilder.of(Material.DIAMOND_HELMET).name("${ChatColor.AQUA}${ChatColor.BOLD}PvP Classes").addToLore(*lore.toTypedArray()).build())

            slot += 9
        }

        // The back button passes the same games and cache along, so the history menu does not need
        // to rebuild them.
        toReturn[49] = BackButton(GameHistoryMenu(games, cached))

        return toReturn
    }

    override fun isPlaceholder(): Boolean {
        return true
    }

}
