/*
 * Keeps the hotbar items and places them in player inventories. It also maps a held stack back to
 * the item that produced it. The item set is filled once in the constructor, which also registers
 * ItemListener with the server's plugin manager.
 */
package cc.fenlador.engine.item

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.item.data.Item
import cc.fenlador.engine.item.data.type.LeaderBoardItem
import cc.fenlador.engine.item.data.type.QueueItem
import cc.fenlador.engine.item.data.type.ReJoinItem
import cc.fenlador.engine.item.data.type.SpectateItem
import cc.fenlador.engine.item.listener.ItemListener
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

class ItemHandler(private val instance: GameEngine) {
    /**
     * A HashSet, so both placement and lookup iterate in an unspecified order rather than
     * insertion order.
     */
    private val cache = HashSet<Item>()

    init {
        this.cache.add(QueueItem())
        this.cache.add(ReJoinItem())
        this.cache.add(SpectateItem())
        this.cache.add(LeaderBoardItem())

        instance.server.pluginManager.registerEvents(ItemListener(instance), instance)
    }

    fun refreshItems(player: Player) {
        // Defaults to clearing the inventory first.
        this.refreshItems(player, true)
    }

    fun refreshItems(player: Player, clear: Boolean) {
        if (clear) {
            player.inventory.clear()
        }

        // Items the player lacks permission for are skipped. Items reporting the same slot
        // overwrite each other, and the one later in set order wins.
        this.cache.filter { it.hasPermission(player) }.forEach {
            player.inventory.setItem(it.getSlot(player), it.getItem(player))
        }
    }

    fun findItemByItemStack(itemStack: ItemStack, player: Player): Item? {
        // Null when no item's freshly built stack matches.
        return this.cache.firstOrNull { it.isSimilar(player, itemStack) }
    }
}
