/*
 * Holds one game server's state, player sets and heartbeat, with Gson mapping id to the _id field.
 * The server counts as available only while it is waiting and has a recent heartbeat.
 */
package cc.fenlador.engine.server.data

import cc.fenlador.engine.GameEngineAPI
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.UUID

class GameServer(
        @SerializedName("_id") val id: String,
        val port: Int,
        val mode: GameEngineAPI.GameMode) {

    var state = State.VOTING
    var ranked = false

    var players = hashSetOf<UUID>()
    var spectators = hashSetOf<UUID>()
    var disqualified = hashSetOf<UUID>()

    var lastHeartbeat = 0L
    
    val metadata = JsonObject()

    fun isOnline(): Boolean {
        // The server is online when a heartbeat was recorded within the last ONLINE_FAIL_SAFE ms;
        // for example, a heartbeat 4999 ms old passes but one 5000 ms old fails.
        return lastHeartbeat != 0L && System.currentTimeMillis() - lastHeartbeat < GameServer.ONLINE_FAIL_SAFE
    }

    fun isAvailable(): Boolean {
        return state == State.WAITING && isOnline()
    }

    fun isInProgress(): Boolean {
        return state == State.IN_PROGRESS
    }

    enum class State {
        WAITING,
        VOTING,
        COUNTDOWN,
        IN_PROGRESS,
        ENDING;

        /**
         * Compares by declaration order, so reordering the constants changes these checks; for
         * example, COUNTDOWN counts as past VOTING.
         */
        fun isPastOrCurrently(state: State): Boolean {
            return ordinal >= state.ordinal
        }

        fun isBeforeOrCurrently(state: State): Boolean {
            return ordinal <= state.ordinal
        }
    }

    companion object {
        const val UPDATE_ID = "GAME_DATA_UPDATE"
        const val DELETE_ID = "GAME_DATA_DELETE"

        const val ONLINE_FAIL_SAFE = 5000L
    }
}
