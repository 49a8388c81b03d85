/*
 * Defines the emerald hotbar item in slot 8 that opens the leaderboard menu. Before opening the
 * menu, it reads the configured leaderboards from the adapter handler and sends an error message
 * instead when that list is empty.
 */
package cc.fenlador.engine.item.data.type

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.item.data.Item
import cc.fenlador.engine.item.menu.LeaderBoardMenu
import net.frozenorb.qlib.util.ItemBuilder
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

class LeaderBoardItem : Item() {

    override fun getSlot(player: Player): Int {
        return 8
    }

    override fun getItem(player: Player): ItemStack {
        return ItemBuilder.of(Material.EMERALD)
            .name("${ChatColor.RED}» ${ChatColor.DARK_GREEN}${ChatColor.BOLD}Leaderboard ${ChatColor.RED}«")
            .build()
    }

    override fun onInteract(event: PlayerInteractEvent) {

        // Guarding here keeps the menu from opening with nothing to show.
        if(GameEngine.instance.adapterHandler.config.leaderboards.isEmpty()) {
            event.player.sendMessage("${ChatColor.RED}No leaderboards have been setup!")
            return
        }

        LeaderBoardMenu().openMenu(event.player)
    }

}
