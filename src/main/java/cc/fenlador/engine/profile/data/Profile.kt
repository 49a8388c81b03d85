/*
 * Base profile holding the player's id, saved as "_id", and its game mode.
 */
package cc.fenlador.engine.profile.data

import cc.fenlador.engine.GameEngineAPI
import com.google.gson.annotations.SerializedName
import java.util.UUID

open class Profile(
    @SerializedName("_id")
    val id: UUID,
    val mode: GameEngineAPI.GameMode
)
