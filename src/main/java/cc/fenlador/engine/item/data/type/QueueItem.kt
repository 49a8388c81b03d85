/*
 * Defines the slot 0 queue toggle, whose look depends on whether the queue handler reports the
 * player as queued. Using it runs /gamequeue for the player.
 */
package cc.fenlador.engine.item.data.type

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.item.data.Item
import net.frozenorb.qlib.util.ItemBuilder
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

class QueueItem : Item() {

    override fun getSlot(player: Player): Int {
        return 0
    }

    override fun getItem(player: Player): ItemStack {

        // The queue state is read only when the stack is built, so both the data value and the
        // Join/Leave label change only when the item is built again.
        val queued = GameEngine.instance.queueHandler.isQueued(player)

        return ItemBuilder.of(Material.INK_SACK)
            .data(if(queued) 10 else 8)
            .name("${ChatColor.RED}» ${if(queued) "${ChatColor.GRAY}${ChatColor.BOLD}Leave Queue" else "${ChatColor.GREEN}${ChatColor.BOLD}Join Queue"} ${ChatColor.RED}«")
            .build()
    }

    override fun hasPermission(player: Player): Boolean {
        return true
    }

    override fun onInteract(event: PlayerInteractEvent) {
        event.player.chat("/gamequeue")
    }
}
