/*
 * Holds the shared services for one game mode. Property initializers build Gson, then the
 * database, game data, game server and profile handlers in declaration order, each given this API.
 * Kotlin runs the initializers in that order, so a handler that reads a later property while it is
 * being constructed finds that property unset. dispose releases only the database handler.
 */
package cc.fenlador.engine

import cc.fenlador.engine.database.DatabaseHandler
import cc.fenlador.engine.game.GameDataHandler
import cc.fenlador.engine.game.data.type.BunkersGame
import cc.fenlador.engine.profile.ProfileHandler
import cc.fenlador.engine.profile.data.type.BunkersProfile
import cc.fenlador.engine.server.GameServerHandler
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.bson.json.JsonMode
import org.bson.json.JsonWriterSettings
import java.io.File

class GameEngineAPI(val mode: GameMode)
{
	companion object {
		val PARENT_DIRECTORY = File("/home/engine/")

		const val GAME_DATA_PACKET = "GAME_DATA"
		const val GAME_SEND_PACKET = "GAME_SEND"
		const val GAME_SENT_PACKET = "GAME_SENT"

		/**
		 * RELAXED mode writes BSON numbers as plain JSON numbers rather than typed wrapper
		 * objects.
		 */
		val JSON_WRITER_SETTINGS = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).build()
	}

	enum class GameMode(
			val season: Int,
			val displayName: String,
			val mongoDB: String, val redisDB: String, // Databases
			val lobbyServer: String, // Lobby server in BungeeCord.
			val prefix: String,
			val requiredQueueSize: Int,
			val requiredDuelSize: Int,
			val mapBased: Boolean,
			val spectatable: Boolean, // Can spectate matches.
			val disqualifies: Boolean, // Can disqualify players from matches.
			val clazz: Class<*>,
			val profileClazz: Class<*>,
			val idPath: String
	)
	{
		/**
		 * Arguments map to the constructor by position, e.g. requiredQueueSize 20 and
		 * requiredDuelSize 3.
		 */
		BUNKERS(3, "Bunkers", "bunkers", "bunkers", "Bunkers-Lobby", "\u00a77[\u00a7c\u00a7lBunkers\u00a77]", 20, 3, true, true, true, BunkersGame::class.java, BunkersProfile::class.java, "teams.players");
	}

	val gson: Gson = GsonBuilder().create()
	val databaseHandler: DatabaseHandler = DatabaseHandler(this)
	val gameDataHandler: GameDataHandler = GameDataHandler(this)
	val gameServerHandler: GameServerHandler = GameServerHandler(this)
	val profileHandler: ProfileHandler<*> = this.loadProfileHandler()

	fun dispose()
	{
		this.databaseHandler.dispose()
	}
	
	private fun loadProfileHandler(): ProfileHandler<*>
	{
		return when (this.mode) {
			// The type argument exists only at compile time; both branches call the same
			// constructor with this.
			GameMode.BUNKERS -> ProfileHandler<BunkersProfile>(this)
			else -> ProfileHandler<Any>(this)
		}
	}
}
