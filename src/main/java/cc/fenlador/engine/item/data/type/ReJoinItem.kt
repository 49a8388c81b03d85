/*
 * Defines the slot 1 item that sends a player back to the server of their last game through
 * BungeeUtil. Both hasPermission and onInteract look up that last game, so a game that ended
 * between the item being given and the item being used is caught when the player clicks it.
 */
package cc.fenlador.engine.item.data.type

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.item.data.Item
import cc.fenlador.engine.util.BungeeUtil
import net.frozenorb.qlib.util.ItemBuilder
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

class ReJoinItem : Item() {

    override fun getSlot(player: Player): Int {
        return 1
    }

    override fun getItem(player: Player): ItemStack {
        return ItemBuilder.of(Material.MAGMA_CREAM)
            .name("${ChatColor.RED}» ${ChatColor.GOLD}${ChatColor.BOLD}Rejoin Game ${ChatColor.RED}«")
            .build()
    }

    override fun onInteract(event: PlayerInteractEvent) {
        val lastGame = GameEngine.instance.api.gameServerHandler.findLastGame(event.player.uniqueId)

        if(lastGame == null) {
            event.player.sendMessage("${ChatColor.RED}This game is no longer available!")

            // The refresh runs one tick later (1L) rather than inside the interact event. Because
            // hasPermission now finds no last game, refreshItems can re-evaluate this item for the
            // player.
            GameEngine.instance.server.scheduler.runTaskLater(GameEngine.instance, {

                GameEngine.instance.itemHandler.refreshItems(event.player)
                event.player.updateInventory()

            }, 1L)


            return
        }

        BungeeUtil.sendToServer(event.player, lastGame.id)
    }

    override fun hasPermission(player: Player): Boolean {
        val party = GameEngine.instance.partyHandler.findById(player.uniqueId)

        // Only a player whose party has at most one member and who has a last game to return to
        // gets this item.
        return party.members.size <= 1 && GameEngine.instance.api.gameServerHandler.findLastGame(player.uniqueId) != null
    }
}
