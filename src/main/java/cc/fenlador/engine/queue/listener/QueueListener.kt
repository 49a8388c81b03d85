/*
 * Drops a quitting player's party from the queue and, when a game-send packet arrives for this
 * engine's mode, moves each listed online player to the named server, then answers with a
 * game-sent packet. The constructor subscribes it to the symbiote channel, so packets can arrive
 * from construction onward.
 */
package cc.fenlador.engine.queue.listener

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.util.BungeeUtil
import cc.fenlador.symbiote.Symbiote
import cc.fenlador.symbiote.parasite.Parasite
import cc.fenlador.symbiote.parasite.ParasiteListener
import com.google.gson.JsonObject
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent
import java.util.UUID

class QueueListener(private val instance: GameEngine) : Listener, ParasiteListener {

    init {
        this.instance.api.databaseHandler.symbiote.addListener(this)
    }

    @EventHandler(priority = EventPriority.NORMAL)
    private fun onPlayerQuit(event: PlayerQuitEvent) {
        this.instance.queueHandler.removeFromQueue(this.instance.partyHandler.findById(event.player.uniqueId))
    }

    @Parasite(id = GameEngineAPI.GAME_SEND_PACKET)
    fun onPacketReceive(data: JsonObject) {
        // Packets for another mode are ignored; an unknown mode name makes valueOf throw instead.
        if (this.instance.api.mode != GameEngineAPI.GameMode.valueOf(data.get("mode").asString)) {
            return
        }

        // Players not online here are dropped, so the reply lists only those actually sent.
        val players = (this.instance.api.gson.fromJson(data.get("players").asString, List::class.java) as ArrayList<String>)
                .map { UUID.fromString(it) }
                .mapNotNull { this.instance.server.getPlayer(it) }

        players.forEach { player ->
            BungeeUtil.sendToServer(player, data.get("_id").asString)
        }

        this.instance.api.databaseHandler.symbiote.sendPacket(Symbiote(GameEngineAPI.GAME_SENT_PACKET, JsonObject().apply {
            this.addProperty("_id", data.get("_id").asString)
            this.addProperty("mode", this@QueueListener.instance.api.mode.name)
            this.addProperty("players", this@QueueListener.instance.api.gson.toJson(players.map { it.uniqueId }))
        }))

        // Clears any forced-game request once a game has been dispatched.
        this.instance.queueHandler.force = false
    }

}
