/*
 * Keeps an in-memory map of game servers keyed by id and answers lookups against it. Constructing
 * it registers a GameServerListener on the symbiote connection. Calling update publishes a server
 * under UPDATE_ID without changing the map.
 */
package cc.fenlador.engine.server

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.server.data.GameServer
import cc.fenlador.engine.server.listener.GameServerListener
import cc.fenlador.symbiote.Symbiote
import java.util.UUID

class GameServerHandler(private val instance: GameEngineAPI) {

    val cache = hashMapOf<String, GameServer>()

    init {
        instance.databaseHandler.symbiote.addListener(GameServerListener(instance))
    }

    fun findById(id: String): GameServer? {
        // The id is lowercased, so keys must be stored in lowercase to be found.
        return cache[id.toLowerCase()]
    }

    fun findLastGame(player: UUID): GameServer? {
        return findLastGame(player, instance.mode)
    }

    fun findLastGame(player: UUID, mode: GameEngineAPI.GameMode): GameServer? {
        // Returns the first match in map order; players who are also spectators are skipped.
        return cache.values.firstOrNull { it.mode == mode && it.players.contains(player) && !it.spectators.contains(player) }
    }

    fun update(server: GameServer) {
        instance.databaseHandler.symbiote.sendPacket(Symbiote(GameServer.UPDATE_ID, server))
    }

    fun findAvailableGames(): MutableSet<GameServer> {
        return cache.values.filter { it.isAvailable() && it.mode == instance.mode }.toMutableSet()
    }

    fun findSpectatableGames(): MutableSet<GameServer> {
        return cache.values.filter { it.isInProgress() && it.mode == instance.mode && it.mode.spectatable }.toMutableSet()
    }
}
