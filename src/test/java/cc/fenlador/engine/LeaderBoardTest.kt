/*
 * Takes one leaderboard through a fixed sequence: no board, adding one with its hologram and saved
 * config, refreshing by command and by the service, and then the item's menu. The tests share the
 * board and the kill counts through the running lobby and the database, so each test depends on
 * the ones before it. The order annotations must therefore stay.
 */
package cc.fenlador.engine

import cc.fenlador.engine.adapter.data.config.AdapterConfig
import cc.fenlador.engine.profile.data.type.BunkersProfile
import cc.fenlador.engine.util.ConfigUtil
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import java.io.File

@TestMethodOrder(MethodOrderer.OrderAnnotation::class)
class LeaderBoardTest {

    /**
     * The plug-in's data folder, where config.json is saved.
     */
    private val folder get() = File(Lobby.dataFolder, "GameEngine")

    private fun kills(player: String, kills: Int) {
        GameEngine.instance.api.profileHandler.update(BunkersProfile(Lobby.uuid(player)).apply { this.kills = kills })
    }

    /**
     * Both players quit after each test, whether or not that test joined both of them.
     */
    @AfterEach
    fun quit() {
        Lobby.run("quit lba", "quit lbb")
    }

    @Test
    @Order(1)
    fun `the leaderboard item says when no board is set up`() {
        Lobby.run("join lba")
        assertEquals(listOf("[lba] No leaderboards have been setup!"), Lobby.run("lba use 8"))
    }

    @Test
    @Order(2)
    fun `add checks the key, saves the board and builds its hologram`() {
        Lobby.run("join lba op", "join lbb")
        kills("lba", 7)
        kills("lbb", 3)
        assertTrue(Lobby.run("lbb say /leaderboard add kills 2 Top Kills").contains("[lbb] I'm sorry, but you do not have permission to perform this command."))
        // A misspelled key is rejected with the list of valid keys, which includes kills.
        assertTrue(Lobby.run("lba say /leaderboard add kill 2 Top Kills", "wait 5").any { it.startsWith("[lba] kill is not a key, available keys: _id, ") && it.contains(", kills, ") })
        val out = Lobby.run("lba say /leaderboard add kills 2 Top Kills", "wait 5", "lba look")
        assertTrue(out.contains("[lba] Added leaderboard entry for Top Kills with mongo key \"kills\" and a limit of 2."), out.toString())
        // The hologram shows the title, a fixed label and a blank line, then the top entries up to
        // the limit of 2, with the most kills first.
        assertEquals(listOf("[lba] hologram at world 0.5, 64.0, 0.5:", "[lba]   Top Kills", "[lba]   Leaderboard", "[lba]   blank", "[lba]   #1 lba: 7", "[lba]   #2 lbb: 3"), out.takeLast(6))

        val saved = File(folder, "config.json").readText()
        assertTrue(saved.contains("\"displayName\": \"Top Kills\"") && !saved.contains("\"file\""), saved)
        // Registering config.json again, as a restart would, reads back the saved board with the
        // same key and location as the live config.
        val restarted = ConfigUtil.register<AdapterConfig>("config", "GameEngine", folder, AdapterConfig())
        assertEquals("kills", restarted.leaderboards.single().key)
        assertEquals(GameEngine.instance.adapterHandler.config.leaderboards.single().location, restarted.leaderboards.single().location)
    }

    @Test
    @Order(3)
    fun `refresh rebuilds the boards after its broadcast, as the five-minute service does`() {
        Lobby.run("join lba op")
        // Raising lbb above lba's 7 shows that the refresh reorders the entries.
        kills("lbb", 9)
        val out = Lobby.run("lba say /leaderboard refresh", "wait 5", "lba look")
        assertTrue(out.contains("[lba] [Bunkers] Leaderboards have been refreshed."), out.toString())
        assertEquals(listOf("[lba]   #1 lbb: 9", "[lba]   #2 lba: 7"), out.takeLast(2))
        kills("lba", 11)
        // Running the service directly sends the same broadcast and picks up lba's new 11 kills.
        val service = Lobby.capture { GameEngine.instance.adapterHandler.service.run() }
        assertEquals(listOf("[lba] [Bunkers] Leaderboards have been refreshed."), service)
        assertEquals(listOf("[lba]   #1 lba: 11", "[lba]   #2 lbb: 9"), Lobby.run("lba look").takeLast(2))
    }

    @Test
    @Order(4)
    fun `the leaderboard item opens the five boards from the last refresh`() {
        Lobby.run("join lba")
        val out = Lobby.run("lba use 8", "lba look")
        assertTrue(out.contains("[lba] menu \"Leaderboard\" (27 slots):"), out.toString())
        // The board added earlier sits among four others named by their keys, in slots 11 to 15.
        assertEquals(listOf("11: NETHER_STAR oresMined", "12: NETHER_STAR Top Kills", "13: NETHER_STAR totalWins", "14: NETHER_STAR deaths", "15: NETHER_STAR playTime"),
            out.filter { it.contains("NETHER_STAR") }.map { it.substringAfter("[lba]   ") })
        val kills = out.dropWhile { it != "[lba]   12: NETHER_STAR Top Kills" }
        // Its lore lists the counts from the last refresh, which was the service run, followed by
        // a divider.
        assertEquals(listOf("[lba]       #1 lba: 11", "[lba]       #2 lbb: 9", "[lba]       ------------------"), kills.subList(2, 5))
    }
}
