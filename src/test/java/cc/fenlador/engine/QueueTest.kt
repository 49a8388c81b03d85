/*
 * Runs the game queue end to end in the shared lobby. Players join and form parties, then type
 * commands or use hotbar items, and each test checks the chat lines, the hotbar and the queue
 * handler's fields. Game servers are faked with heartbeats, deletes and published messages.
 * Outgoing messages are read from `Lobby.published`, starting at the size saved just before the
 * action, so messages from earlier tests never match. Each server a test announces is deleted
 * before that test ends on success, because later tests, such as the dump test, expect none to be
 * left.
 */
package cc.fenlador.engine

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class QueueTest : LobbyTest() {

    /**
     * A getter, so each use reads the handler from the current engine instance rather than one
     * saved when the class was built.
     */
    private val queue get() = GameEngine.instance.queueHandler

    /**
     * Finds the player by name at call time, so the name must be one that has joined and is still
     * online.
     */
    private fun queued(player: String) = queue.isQueued(org.bukkit.Bukkit.getPlayer(player))

    @AfterEach
    fun unranked() {
        // `ranked` lives on the shared handler, so it is reset after every test, even one that
        // failed before turning it off itself.
        queue.ranked = false
    }

    @Test
    fun `the leader toggles the whole party in and out, once a second`() {
        join("qa", "qb")
        party("qa", "qb")
        // A member who is not the leader is refused, and the queue is left unchanged.
        assertTrue(Lobby.run("qb say /gamequeue").contains("[qb] You are not the leader of this party!"))
        // Slot 0 holds the Join Queue item, and the leader using it queues the whole party, so qb
        // is queued too.
        Lobby.run("qa use 0")
        assertTrue(queued("qb"))
        // Once queued, slot 0 changes from the grey `INK_SACK:8` Join item to the `INK_SACK:10`
        // Leave item.
        assertTrue(Lobby.run("qb look").contains("[qb]   0: INK_SACK:10 » Leave Queue «"))
        // This second toggle comes straight after the first, and qa is still queued afterwards,
        // which is the once-a-second limit.
        Lobby.run("qa say /gamequeue")
        assertTrue(queued("qa"))
        // After the wait the same command takes effect and takes the whole party out.
        Lobby.run("wait 21", "qa say /gamequeue")
        assertFalse(queued("qb"))
        // After the party is disbanded, qb queues alone.
        Lobby.run("qa say /party disband", "qb say /gamequeue")
        assertTrue(queued("qb"))
        Lobby.run("wait 21", "qb say /gamequeue")
        // Also checks that no queue entry still holds qb's UUID, not just that qb counts as
        // unqueued.
        assertFalse(queued("qb") || queue.cache.any { it.members.contains(Lobby.uuid("qb")) })
    }

    @Test
    fun `a ranked queue refuses players who can still rejoin a ranked game`() {
        join("qra", "qrb")
        // Marks qra as still in an in-progress ranked game; the wait that follows lets the lobby
        // take in the heartbeat before anything checks it.
        Lobby.heartbeat("ranked-1", "IN_PROGRESS", listOf("qra"), ranked = true)
        Lobby.run("wait 5")
        queue.ranked = true
        assertTrue(Lobby.run("qra say /gamequeue").contains("[qra] You cannot join the queue right now, either rejoin your last game or wait until you have been disqualified."))
        // qrb leads and qra is a member, so the refusal names the member who can still rejoin.
        party("qrb", "qra")
        assertTrue(Lobby.run("qrb say /gamequeue").contains("[qrb] Your party is unable to queue as qra is still able to rejoin their last ranked game!"))
        // With ranked off, the same party is accepted, and that queues qra as well.
        queue.ranked = false
        Lobby.run("qrb say /gamequeue")
        assertTrue(queued("qra"))
        Lobby.delete("ranked-1")
    }

    @Test
    fun `pause toggles for those with its permission`() {
        join("qpa op", "qpb")
        // Only the name joined with the "op" suffix passes the permission check.
        assertTrue(Lobby.run("qpb say /gamequeue pause").contains("[qpb] I'm sorry, but you do not have permission to perform this command."))
        assertTrue(Lobby.run("qpa say /gamequeue pause").contains("[qpa] Queue has been paused."))
        assertTrue(queue.paused)
        assertTrue(Lobby.run("qpa say /gamequeue pause").contains("[qpa] Queue has been un-paused."))
        assertFalse(queue.paused)
    }

    @Test
    fun `ranked toggles the ranked queue`() {
        join("qka op")
        assertTrue(Lobby.run("qka say /gamequeue ranked").contains("[qka] Ranked queue has been enabled."))
        assertTrue(queue.ranked)
        assertTrue(Lobby.run("qka say /gamequeue ranked").contains("[qka] Ranked queue has been disabled."))
    }

    @Test
    fun `forcesend sends the queued parties, largest first, to a waiting server`() {
        join("qfa op", "qfb", "qfc", "qfd", "qfe")
        party("qfb", "qfc")
        Lobby.run("qfd say /gamequeue", "qfb say /gamequeue")
        assertTrue(Lobby.run("qfe say /forcesend").contains("[qfe] I'm sorry, but you do not have permission to perform this command."))
        // Messages published before this point are skipped by `awaitPublished`.
        val from = Lobby.published.size
        assertTrue(Lobby.run("qfa say /forcesend").contains("[qfa] Enabling force queue.."))
        // The waiting server is announced inside the wait, so the force send has a target once it
        // is enabled.
        val data = Lobby.awaitPublished("GAME_DATA", from, 200) { Lobby.heartbeat("queue-1", "WAITING") }
        // qfd queued before qfb, yet the two-member party comes first, which is the largest-first
        // order. The parties field is a JSON string inside the JSON, so escaped quotes are undone
        // before comparing.
        assertEquals("{\"_id\":\"GAME_DATA\",\"data\":{\"_id\":\"queue-1\",\"mode\":\"BUNKERS\",\"ranked\":false,\"parties\":\"[${Lobby.json(listOf("qfb", "qfc"))},${Lobby.json(listOf("qfd"))}]\"}}", data?.replace("\\\"", "\""))
        // Once the send happens, force mode turns off and the queue cache is emptied.
        assertFalse(queue.force)
        assertTrue(queue.cache.isEmpty())
        Lobby.delete("queue-1")
    }

    @Test
    fun `twenty queued players start a game and a late party's extra member is split off`() {
        val players = (1..21).map { "qs$it" }
        join(*players.toTypedArray())
        // Party sizes are 5, 5, 5, 3 and 3, which makes 21 players. The first four make 18, so the
        // last party's qs19 and qs20 fill the game to 20, and qs21 is left over.
        val parties = listOf(players.subList(0, 5), players.subList(5, 10), players.subList(10, 15), players.subList(15, 18), players.subList(18, 21))
        parties.forEach { party(it[0], *it.drop(1).toTypedArray()) }
        val from = Lobby.published.size
        val out = Lobby.capture {
            // Parties queue in list order, so the qs19 to qs21 party joins last.
            parties.forEach { Lobby.run("${it[0]} say /gamequeue") }
            assertNotNull(Lobby.awaitPublished("GAME_DATA", from, 200) { Lobby.heartbeat("queue-2", "WAITING") })
        }
        assertTrue(out.contains("[qs21] You have been removed since the game is full and your party joined later!"), out.toString())
        val sent = Lobby.published.drop(from).first { it.startsWith("{\"_id\":\"GAME_DATA\"") }
        assertTrue(sent.contains(Lobby.uuid("qs20").toString()) && !sent.contains(Lobby.uuid("qs21").toString()))
        // The split-off player ends up in a party of their own.
        assertEquals(listOf("qs21"), GameEngine.instance.partyHandler.findById(Lobby.uuid("qs21")).findMembers().map { it.name })
        Lobby.delete("queue-2")
    }

    @Test
    fun `GAME_SEND connects the listed online players and answers GAME_SENT`() {
        join("qga", "qgb")
        queue.force = true
        val from = Lobby.published.size
        val out = Lobby.capture {
            // The players field is a JSON list stored as an escaped string. It includes "offline",
            // a name that never joined.
            Lobby.publish("GAME_SEND", "{\"_id\":\"bunkers-9\",\"mode\":\"BUNKERS\",\"players\":\"${Lobby.json(listOf("qga", "qgb", "offline")).replace("\"", "\\\"")}\"}")
            assertNotNull(Lobby.awaitPublished("GAME_SENT", from))
        }
        assertTrue(out.contains("* qga sends on BungeeCord: Connect bunkers-9") && out.contains("* qgb sends on BungeeCord: Connect bunkers-9"), out.toString())
        val sent = Lobby.published.drop(from).first { it.startsWith("{\"_id\":\"GAME_SENT\"") }
        // Only players who were online and connected are reported in `GAME_SENT`.
        assertTrue(sent.contains(Lobby.uuid("qgb").toString()) && !sent.contains(Lobby.uuid("offline").toString()))
        assertFalse(queue.force)
    }

    @Test
    fun `server updates and deletes keep the cache, and a delete refreshes its players' hotbars`() {
        join("qta")
        Lobby.heartbeat("track-1", "IN_PROGRESS", listOf("qta"))
        Lobby.run("wait 5", "qta say /gamequeue")
        // The upper-case id finds the server announced as track-1.
        val server = GameEngine.instance.api.gameServerHandler.findById("TRACK-1")!!
        // The Rejoin item stays in slot 1 while the player is queued.
        assertTrue(Lobby.run("qta look").contains("[qta]   1: MAGMA_CREAM » Rejoin Game «"))
        val from = Lobby.published.size
        GameEngine.instance.api.gameServerHandler.update(server)
        // Updating a known server publishes `GAME_DATA_UPDATE` carrying its id.
        assertTrue(Lobby.awaitPublished("GAME_DATA_UPDATE", from)!!.contains("\"_id\":\"track-1\""))
        // Deleting with the player list also refreshes those players' hotbars, so the Rejoin item
        // goes away.
        Lobby.delete("track-1", listOf("qta"))
        Lobby.run("wait 5")
        assertEquals(null, GameEngine.instance.api.gameServerHandler.findById("track-1"))
        assertTrue(Lobby.run("qta look").none { it.contains("Rejoin") })
    }

    @Test
    fun `engine dump lists the servers with their metadata on hover`() {
        join("qda op", "qdb")
        // This relies on earlier tests having deleted their servers.
        assertTrue(Lobby.run("qda say /engine dump").contains("[qda] No game servers running."))
        Lobby.heartbeat("dump-1", "WAITING", listOf("qdb"), "{\"GAME_TIME\":1000}")
        val out = Lobby.run("wait 5", "qda say /engine dump", "qdb say /engine dump")
        assertTrue(out.contains("[qda] dump-1 [BUNKERS: 25570] - [R: false] [S: WAITING] - Hover to view metadata."), out.toString())
        // The hover text counts the one listed player, qdb, and ends with the metadata entry from
        // the heartbeat.
        assertTrue(out.any { it.startsWith("[qda]   (hover") && it.endsWith(": 1 Players / 0 Spectators / 0 Disqualified /  / GAME_TIME: 1000)") })
        assertTrue(out.contains("[qdb] I'm sorry, but you do not have permission to perform this command."))
        Lobby.delete("dump-1")
    }

    @Test
    fun `the rejoin item sends a solo player back to their game while it lasts`() {
        // The server lists qja before qja joins, so the hotbar built on join already has the
        // Rejoin item.
        Lobby.heartbeat("rejoin-1", "IN_PROGRESS", listOf("qja"))
        Lobby.run("wait 5")
        join("qja")
        assertTrue(Lobby.run("qja look").contains("[qja]   1: MAGMA_CREAM » Rejoin Game «"))
        assertEquals(listOf("* qja sends on BungeeCord: Connect rejoin-1"), Lobby.run("qja use 1"))
        // A new heartbeat without qja drops them from the game's player list.
        Lobby.heartbeat("rejoin-1", "IN_PROGRESS")
        // The item is still there, but using it now gets a refusal instead of a Connect.
        assertEquals(listOf("[qja] This game is no longer available!"), Lobby.run("wait 5", "qja use 1"))
        // A little later the hotbar is refreshed and the Rejoin item is gone.
        assertTrue(Lobby.run("wait 2", "qja look").none { it.contains("Rejoin") })
        Lobby.delete("rejoin-1")
    }
}
