/*
 * Lists one adapter-built button per season in a 27-slot menu. Each button receives that season's
 * games and the whole map, which it can pass on to GameHistoryMenu.
 */
package cc.fenlador.engine.adapter.menu

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.game.data.Game
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.Menu
import org.bukkit.ChatColor
import org.bukkit.entity.Player
import java.util.ArrayList
import java.util.HashMap

class GameSeasonMenu(private val games: HashMap<Int, ArrayList<Game>>) : Menu() {
    override fun size(buttons: Map<Int, out Button>) = 27
    override fun getTitle(player: Player) = "${ChatColor.DARK_PURPLE.toString() + ChatColor.BOLD}Game History"

    override fun isPlaceholder() = true

    override fun getButtons(player: Player): Map<Int, Button> {
        val toReturn = HashMap<Int, Button>()

        // Buttons fill slots from 10 upward in the map's iteration order. A HashMap does not
        // guarantee that this order is by season number.
        var i = 10

        for (entry in games.entries) {
            val adapter = GameEngine.instance.adapterHandler.adapter

            toReturn[i++] = adapter.getSeasonButton(entry.key, entry.value, games)
        }

        return toReturn
    }
}
