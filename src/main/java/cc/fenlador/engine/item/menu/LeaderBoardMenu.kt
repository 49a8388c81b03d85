/*
 * Builds a fixed 27-slot leaderboard menu that takes all its buttons from the active game adapter,
 * so the adapter decides the layout and placeholder filling stays on.
 */
package cc.fenlador.engine.item.menu

import cc.fenlador.engine.GameEngine
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.Menu
import org.bukkit.ChatColor
import org.bukkit.entity.Player

class LeaderBoardMenu : Menu() {

    override fun size(buttons: MutableMap<Int, out Button>): Int {
        return 27
    }

    override fun getTitle(player: Player): String {
        return "${ChatColor.DARK_GREEN}Leaderboard"
    }

    override fun isPlaceholder(): Boolean {
        return true
    }

    override fun getButtons(player: Player?): MutableMap<Int, Button> {
        // toMutableMap builds a new map, so the menu never changes the adapter's own map.
        return GameEngine.instance.adapterHandler.adapter.getLeaderboardButtons().toMutableMap()
    }

}
