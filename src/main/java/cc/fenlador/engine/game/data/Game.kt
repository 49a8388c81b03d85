/*
 * Base record for a game: its id, mode, time value and a ranked flag that starts false.
 */
package cc.fenlador.engine.game.data

import cc.fenlador.engine.GameEngineAPI
import com.google.gson.annotations.SerializedName
import java.util.UUID

open class Game(
        @SerializedName("_id") val id: UUID,
        val mode: GameEngineAPI.GameMode,
        val time: Long) {
    /**
     * Set when the object is constructed, independent of the time argument.
     */
    val created = System.currentTimeMillis()

    var ranked: Boolean = false
}
