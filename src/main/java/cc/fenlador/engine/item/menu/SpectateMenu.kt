/*
 * Lists spectatable games on auto-updating pages of nine, with games from the game-server handler
 * and one adapter button per game.
 */
package cc.fenlador.engine.item.menu

import cc.fenlador.engine.GameEngine
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.pagination.PaginatedMenu
import org.bukkit.entity.Player

class SpectateMenu : PaginatedMenu() {

    override fun getPrePaginatedTitle(player: Player?): String {
        return "Spectatable Games"
    }

    override fun getAllPagesButtons(player: Player?): MutableMap<Int, Button> {
        // Keys are list positions, so the games keep the handler's order; for example, three games
        // get keys 0, 1 and 2 before pagination splits them.
        return GameEngine.instance.api.gameServerHandler.findSpectatableGames()
            .withIndex()
            .associate {
                it.index to GameEngine.instance.adapterHandler.adapter.getSpectateButton(it.value)
            }
            .toMutableMap()
    }

    override fun getMaxItemsPerPage(player: Player): Int {
        return 9
    }

    override fun isAutoUpdate(): Boolean {
        return true
    }

}
