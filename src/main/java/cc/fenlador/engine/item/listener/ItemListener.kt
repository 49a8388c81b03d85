/*
 * Routes hotbar item use and server deletions to the item handler. Right-click interactions are
 * matched to an Item through findItemByItemStack and passed to its onInteract. Deletion messages
 * arriving through the symbiote listener refresh the items of the deleted server's players.
 */
package cc.fenlador.engine.item.listener

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.item.data.Item
import cc.fenlador.engine.server.data.GameServer
import cc.fenlador.symbiote.parasite.Parasite
import cc.fenlador.symbiote.parasite.ParasiteListener
import com.google.gson.JsonObject
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerInteractEvent

class ItemListener(private val instance: GameEngine) : Listener, ParasiteListener {

    init {
        instance.api.databaseHandler.symbiote.addListener(this)
    }

    /**
     * LOWEST priority makes this handler run before other handlers for the same event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    private fun onPlayerInteract(event: PlayerInteractEvent) {
        if (!event.action.name.contains("RIGHT", true)) {
            return
        }

        if (event.item == null) {
            return
        }

        val item: Item? = instance.itemHandler.findItemByItemStack(event.item, event.player)

        if(item != null) {
            item.onInteract(event)
        }
    }

    @Parasite(id = GameServer.DELETE_ID)
    fun onServerDelete(data: JsonObject) {
        val gameServer = instance.api.gson.fromJson(data, GameServer::class.java)

        gameServer.players
            .mapNotNull { instance.server.getPlayer(it) }
            .forEach { instance.itemHandler.refreshItems(it) }
    }

}
