package cc.fenlador.engine

import org.junit.jupiter.api.AfterEach
import redis.clients.jedis.Jedis
import redis.clients.jedis.JedisPubSub
import standin.Console
import standin.MongoStandIn
import standin.StandInServer
import java.io.PrintStream
import java.nio.file.Files
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * One lobby for every test: the MongoDB stand-in, the stand-in server with the plug-in loaded from
 * its plugin.yml, and its console, whose printed lines the tests read.
 */
object Lobby {

    private val output = Output()
    private val lines = output.lines

    /**
     * Every message published on the plug-in's Redis channel.
     */
    val published = CopyOnWriteArrayList<String>()

    val dataFolder = Files.createTempDirectory("plugins").toFile()
    val server: StandInServer
    val console: Console

    init {
        MongoStandIn.start()
        server = StandInServer(dataFolder, output)
        server.start()
        console = Console(server)
        thread(isDaemon = true) {
            Jedis("localhost", 6379).subscribe(object : JedisPubSub() {
                override fun onMessage(channel: String, message: String) {
                    published.add(message)
                }
            }, "bunkers")
        }
    }

    /**
     * Runs the console lines and returns what was printed meanwhile.
     */
    fun run(vararg input: String): List<String> = capture { input.forEach { console.handle(it) } }

    /**
     * Runs the action on the main thread, as the plug-in's own calls run, and returns what was printed.
     */
    fun onMain(action: () -> Unit): List<String> {
        var failure: Throwable? = null
        return capture { server.call { runCatching(action).onFailure { failure = it } } }.also { failure?.let { throw it } }
    }

    fun capture(block: () -> Unit): List<String> {
        val from = lines.size
        block()
        return synchronized(lines) { lines.subList(from, lines.size).toList() }
    }

    /**
     * Lets the server run until a message with that packet id has been published since the given
     * count of messages, at most the given ticks.
     */
    fun awaitPublished(id: String, from: Int, ticks: Int = 100, meanwhile: () -> Unit = {}): String? {
        for (i in 0 until ticks step 5) {
            published.drop(from).firstOrNull { it.startsWith("{\"_id\":\"$id\"") }?.let { return it }
            meanwhile()
            run("wait 5")
        }
        return null
    }

    /**
     * Publishes on the channel as a game server does.
     */
    fun publish(id: String, data: String) {
        Jedis("localhost", 6379).use { it.publish("bunkers", "{\"_id\":\"$id\",\"data\":$data}") }
    }

    fun delete(id: String, players: List<String> = emptyList()) = publish("GAME_DATA_DELETE", "{\"_id\":\"$id\",\"port\":25570,\"mode\":\"BUNKERS\",\"players\":${json(players)}}")

    /**
     * The ids of the named players as a JSON array.
     */
    fun json(players: List<String>) = players.joinToString(",", "[", "]") { "\"${uuid(it)}\"" }

    /**
     * The offline-mode id the server gives a player of that name.
     */
    fun uuid(name: String): UUID = UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())

    /**
     * A game server's heartbeat with every field of GameServer.
     */
    fun heartbeat(id: String, state: String, players: List<String> = emptyList(), metadata: String = "{}", ranked: Boolean = false) {
        publish("GAME_DATA_UPDATE", "{\"_id\":\"$id\",\"port\":25570,\"mode\":\"BUNKERS\",\"state\":\"$state\",\"ranked\":$ranked,\"players\":${json(players)},\"spectators\":[],\"disqualified\":[],\"lastHeartbeat\":${System.currentTimeMillis()},\"metadata\":$metadata}")
    }
}

/**
 * A test with players of its own, who quit after it.
 */
abstract class LobbyTest {

    private val names = ArrayList<String>()

    /**
     * Joins each "name" or "name op".
     */
    protected fun join(vararg players: String) {
        players.forEach { Lobby.run("join $it") }
        names.addAll(players.map { it.substringBefore(" ") })
    }

    /**
     * The leader invites each member, who joins.
     */
    protected fun party(leader: String, vararg members: String) {
        members.forEach { Lobby.run("$leader say /party invite $it", "$it say /party join $leader") }
    }

    @AfterEach
    fun quit() {
        names.forEach { Lobby.run("quit $it") }
    }
}

/**
 * The console's output, kept for the tests; apart from Lobby, so the server thread can print while
 * Lobby is still starting.
 */
private class Output : PrintStream(System.out, true) {
    val lines: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

    override fun println(line: String?) {
        lines.add(line.toString())
        super.println(line)
    }
}
