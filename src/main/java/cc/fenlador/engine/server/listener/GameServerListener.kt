/*
 * Keeps the engine's game server cache in step with Parasite messages: an update message is parsed
 * whole into a GameServer and stored under its id, while a delete message only needs its "_id"
 * string to drop the entry.
 */
package cc.fenlador.engine.server.listener

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.server.data.GameServer
import cc.fenlador.symbiote.parasite.Parasite
import cc.fenlador.symbiote.parasite.ParasiteListener
import com.google.gson.JsonObject

class GameServerListener(private val api: GameEngineAPI) : ParasiteListener {

    @Parasite(id = GameServer.UPDATE_ID)
    fun onServerUpdate(data: JsonObject) {
        val server = api.gson.fromJson(data, GameServer::class.java)
        val cache = api.gameServerHandler.cache

        // Keys are lowercased ids, so lookups and deletes must lowercase too.
        cache[server.id.toLowerCase()] = server
    }

    @Parasite(id = GameServer.DELETE_ID)
    fun onServerDelete(data: JsonObject) {
        val cache = api.gameServerHandler.cache
        // Assumes the payload carries a string "_id"; a missing field fails here before anything
        // is removed.
        cache.remove(data.get("_id").asString.toLowerCase())
    }

}
