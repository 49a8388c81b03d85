/*
 * Base for a hotbar item. Subclasses choose its slot, build its stack per player, handle clicks,
 * and may restrict who receives it. isSimilar decides whether a stack belongs to this item by
 * rebuilding the stack for that player and comparing the two.
 */
package cc.fenlador.engine.item.data

import cc.fenlador.engine.GameEngine
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

abstract class Item {
    abstract fun getSlot(player: Player): Int
    abstract fun getItem(player: Player): ItemStack
    abstract fun onInteract(event: PlayerInteractEvent)

    open fun hasPermission(player: Player): Boolean {
        return true
    }

    fun isSimilar(player: Player, stack: ItemStack?): Boolean {
        if (stack == null) {
            return false
        }

        // Built anew on each check, so the comparison uses the player's current version of the
        // stack.
        val created: ItemStack = this.getItem(player)

        if (stack.typeId != created.typeId) {
            return false
        }

        if (stack.hasItemMeta() != created.hasItemMeta()) {
            return false
        }

        // Meta is compared through the server's item factory; no step compares stack amount.
        if (!GameEngine.instance.server.itemFactory.equals(stack.itemMeta, created.itemMeta)) {
            return false
        }

        return true
    }
}
