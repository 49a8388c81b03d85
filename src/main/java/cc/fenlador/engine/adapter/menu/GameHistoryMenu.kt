/*
 * Shows one season's games as a paginated menu, 18 per page, newest first. The adapter supplies
 * each match button and receives the season map. A back button rebuilds the season overview from
 * that same map, so returning to the seasons needs no new query.
 */
package cc.fenlador.engine.adapter.menu

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.game.data.Game
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.buttons.BackButton
import net.frozenorb.qlib.menu.pagination.PaginatedMenu
import org.bukkit.Material
import org.bukkit.entity.Player
import java.util.ArrayList
import java.util.HashMap

class GameHistoryMenu(private val games: Collection<Game>, private val cached: HashMap<Int, ArrayList<Game>>) : PaginatedMenu() {
    override fun getPrePaginatedTitle(player: Player?) = "Game History"

    override fun getAllPagesButtons(player: Player?): Map<Int, Button> {
        val toReturn = HashMap<Int, Button>()

        // Sorts by `created` in descending order before indexing, so index 0, the first slot, is
        // the most recent game.
        for ((index, game) in games.sortedByDescending { it.created }.withIndex()) {
            toReturn[index] = GameEngine.instance.adapterHandler.adapter.getMatchButton(game, games, cached)
        }

        return toReturn
    }

    override fun getGlobalButtons(player: Player?): Map<Int, Button> {
        val toReturn = HashMap<Int, Button>()

        // Fills global slots 1 to 7 with glass panes of data value 15, with the back button at
        // slot 4 in the middle.
        for (i in 1..7) {
            toReturn[i] = if (i == 4) {
                BackButton(GameSeasonMenu(cached))
            } else {
                Button.placeholder(Material.STAINED_GLASS_PANE, 15)
            }
        }

        return toReturn
    }

    override fun getMaxItemsPerPage(player: Player) = 18
}
