/*
 * Exercises the engine's API against the shared lobby: storing and finding games and profiles, the
 * profile cache and its main-thread rule, symbiote listeners on the Redis channel, and
 * ConfigUtil's JSON round trip and lookups. Tests that touch the database call Lobby.run first, so
 * the server and plug-in are up before GameEngine.instance is read. Random player ids keep one
 * test's stored data out of another's results.
 */
package cc.fenlador.engine

import cc.fenlador.engine.GameEngineAPI.GameMode
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.game.data.type.BunkersGame
import cc.fenlador.engine.profile.data.type.BunkersProfile
import cc.fenlador.engine.util.ConfigUtil
import cc.fenlador.engine.util.JsonConfig
import cc.fenlador.symbiote.Symbiote
import cc.fenlador.symbiote.parasite.Parasite
import cc.fenlador.symbiote.parasite.ParasiteListener
import com.google.gson.JsonObject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class ApiTest {

    /**
     * A getter rather than a stored value, so GameEngine.instance is read only when a test uses
     * it, after Lobby has started the server.
     */
    private val api get() = GameEngine.instance.api

    @Test
    fun `games are stored and found by player and by mode, per season and across seasons`() {
        Lobby.run()
        val player = UUID.randomUUID()
        val team = BunkersGame.Team("Red", "§c", 2.5, arrayListOf(player))
        // The winning team name "Red" is the team that holds the player, so getWinners yields that
        // player. The first map gives 2 kills and the third gives 5000 play time.
        val game = BunkersGame(1000L, "Desert", arrayListOf(team), hashMapOf(player to 2), hashMapOf(), hashMapOf(player to 5000L), hashMapOf(), hashMapOf(), "Red", null)
        api.gameDataHandler.update(game)
        // A second game without this player must stay out of the player lookup but counts in the
        // mode lookup.
        api.gameDataHandler.update(BunkersGame(2000L, "Other", arrayListOf(BunkersGame.Team("Blue", "§9", 1.0, arrayListOf(UUID.randomUUID()))), hashMapOf(), hashMapOf(), hashMapOf(), hashMapOf(), hashMapOf(), null, null))

        val found = api.gameDataHandler.findById<BunkersGame>(player, GameMode.BUNKERS, 3).single()
        assertEquals(listOf(game.id, "Desert", listOf(player), 2, 5000L), listOf(found.id, found.map, found.getWinners(), found.getKills(player), found.playTime[player]))
        // Without a season, the result is grouped by season with keys 1 to 3, although this player
        // has a game only in season 3.
        val bySeason = api.gameDataHandler.findById<BunkersGame>(player, GameMode.BUNKERS)
        assertEquals(setOf(1, 2, 3), bySeason.keys)
        assertEquals(listOf(game.id), bySeason[3]!!.map { it.id })
        assertTrue(api.gameDataHandler.findByMode<Game>(GameMode.BUNKERS, 3).map { it.id }.contains(game.id))
        // The check is at least two, because both games above are stored and other tests may add
        // more.
        assertTrue(api.gameDataHandler.findByMode<Game>(GameMode.BUNKERS)[3]!!.size >= 2)
    }

    @Test
    fun `profiles are stored and found, and getProfile caches them off the main thread`() {
        Lobby.run()
        val stored = UUID.randomUUID()
        // Ten units of Diamond play time make Diamond the primary class, returned by its display
        // name.
        api.profileHandler.update(BunkersProfile(stored).apply { kills = 5; classPlayTime[BunkersProfile.PvPClass.DIAMOND] = 10L })
        val found = api.profileHandler.findById(stored, GameMode.BUNKERS) as BunkersProfile
        assertEquals(listOf(5, "Diamond"), listOf(found.kills, found.getPrimaryClass()))
        assertNull(api.profileHandler.findById(UUID.randomUUID(), GameMode.BUNKERS))

        val adapter = GameEngine.instance.adapterHandler.adapter
        // On the main thread, a profile that is not cached is refused with IllegalStateException.
        // The next call, off the main thread, loads and caches it, so the later main-thread call
        // returns the very same object.
        Lobby.onMain { assertThrows(IllegalStateException::class.java) { adapter.getProfile(stored) } }
        val profile = adapter.getProfile(stored) as BunkersProfile
        assertEquals(5, profile.kills)
        Lobby.onMain { assertSame(profile, adapter.getProfile(stored)) }
        val fresh = UUID.randomUUID()
        // An id with no stored profile still yields a new profile with that id and zero kills.
        assertEquals(listOf(fresh, 0), (adapter.getProfile(fresh) as BunkersProfile).let { listOf(it.id, it.kills) })
    }

    /**
     * It throws on every packet, so the test can show that one failing listener does not stop
     * delivery to the others.
     */
    class Failing : ParasiteListener {
        @Parasite(id = "Ping")
        fun onPing(data: JsonObject) {
            throw IllegalStateException("handler failed on purpose")
        }
    }

    /**
     * Its id differs in case from Failing's and from the "ping" packets sent below, so the test
     * needs ids matched without regard to case.
     */
    class Counting(private val got: MutableList<String>) : ParasiteListener {
        @Parasite(id = "PING")
        fun onPing(data: JsonObject) {
            got.add(data["n"].asString)
        }
    }

    @Test
    fun `symbiote hands packets to every listener by id, past a failing one, until removed`() {
        val got = CopyOnWriteArrayList<String>()
        Lobby.run()
        val symbiote = GameEngine.instance.api.databaseHandler.symbiote
        symbiote.addListener(Failing())
        symbiote.addListener(Counting(got))
        // A raw message that is not a packet, and a packet whose data is an array, reach the
        // channel first. The loop below still expects "first" to arrive.
        redis.clients.jedis.Jedis("localhost", 6379).use { it.publish("bunkers", "[1]") }
        Lobby.publish("PING", "[1]")
        // It resends until Counting has received something, for at most 50 tries 100 ms apart.
        for (i in 1..50) {
            if (got.isNotEmpty()) break
            assertTrue(symbiote.sendPacket(Symbiote("ping", JsonObject().apply { addProperty("n", "first") })))
            Thread.sleep(100)
        }
        assertEquals("first", got.first())
        // Removing by class drops Counting, so after the 300 ms wait the count must not have
        // grown.
        symbiote.removeListener(Counting::class.java)
        val count = got.size
        symbiote.sendPacket(Symbiote("PING", JsonObject().apply { addProperty("n", "second") }))
        Thread.sleep(300)
        assertEquals(count, got.size)
    }

    /**
     * Its two fields are written with their defaults, and the inherited file is not.
     */
    class Settings : JsonConfig() {
        var name = "default"
        var count = 1
    }

    @Test
    fun `ConfigUtil writes defaults, loads and saves, and finds configs case-insensitively`() {
        // The Plugin folder does not exist yet, so register has to create it before it writes
        // Settings.json.
        val folder = File(Files.createTempDirectory("config").toFile(), "Plugin")
        val first = ConfigUtil.register<Settings>("Settings", "TestPlugin", folder, Settings())
        val file = File(folder, "Settings.json")
        assertEquals(file.absolutePath, first.file.absolutePath)
        // The first register writes out the default, and the transient file field stays out of the
        // JSON.
        assertTrue(file.readText().contains("\"name\": \"default\"") && !file.readText().contains("file"))

        first.name = "changed"
        ConfigUtil.save(first)
        // Registering again with a fresh default loads what save wrote, not the default.
        val loaded = ConfigUtil.register<Settings>("Settings", "TestPlugin", folder, Settings())
        assertEquals(listOf("changed", 1), listOf(loaded.name, loaded.count))
        assertSame(loaded, ConfigUtil.findByClass(Settings::class.java))
        // Plugin and config names are matched ignoring case.
        assertSame(loaded, ConfigUtil.findByPluginAndName("testplugin", "SETTINGS"))
        assertEquals(listOf(loaded), ConfigUtil.findByPlugin("TESTPLUGIN"))
        // Passing the JSON file where a folder is expected is refused with IllegalStateException,
        // although the same call with the folder has just succeeded.
        assertThrows(IllegalStateException::class.java) { ConfigUtil.register<Settings>("Settings", "TestPlugin", file, Settings()) }
    }
}
