/*
 * Defines the slot 4 watch item that opens the spectate menu. It opens the menu only when the game
 * server handler lists at least one spectatable game; otherwise the player gets an error message.
 */
package cc.fenlador.engine.item.data.type

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.item.data.Item
import cc.fenlador.engine.item.menu.SpectateMenu
import net.frozenorb.qlib.util.ItemBuilder
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

class SpectateItem : Item() {

    override fun getSlot(player: Player): Int {
        return 4
    }

    override fun getItem(player: Player): ItemStack {
        return ItemBuilder.of(Material.WATCH)
            .name("${ChatColor.RED}» ${ChatColor.YELLOW}${ChatColor.BOLD}Spectate Game ${ChatColor.RED}«")
            .build()
    }

    override fun onInteract(event: PlayerInteractEvent) {
        // findSpectatableGames is called at click time, so the check reflects the games available
        // when the item is used.
        if(GameEngine.instance.api.gameServerHandler.findSpectatableGames().isEmpty()) {
            event.player.sendMessage("${ChatColor.RED}There are no games to spectate!")
            return
        }

        SpectateMenu().openMenu(event.player)
    }
}
