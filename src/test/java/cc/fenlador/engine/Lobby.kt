package cc.fenlador.engine

import redis.clients.jedis.Jedis
import redis.clients.jedis.JedisPubSub
import standin.Console
import standin.MongoStandIn
import standin.StandInServer
import java.io.PrintStream
import java.nio.file.Files
import java.util.Collections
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
    fun onMain(action: () -> Unit): List<String> = capture { server.call(action) }

    private fun capture(block: () -> Unit): List<String> {
        val from = lines.size
        block()
        return synchronized(lines) { lines.subList(from, lines.size).toList() }
    }

    /**
     * Publishes on the channel as a game server does.
     */
    fun publish(id: String, data: String) {
        Jedis("localhost", 6379).use { it.publish("bunkers", "{\"_id\":\"$id\",\"data\":$data}") }
    }

    /**
     * A game server's heartbeat with every field of GameServer.
     */
    fun heartbeat(id: String, state: String, players: String = "", metadata: String = "{}") {
        publish("GAME_DATA_UPDATE", "{\"_id\":\"$id\",\"port\":25570,\"mode\":\"BUNKERS\",\"state\":\"$state\",\"ranked\":false,\"players\":[$players],\"spectators\":[],\"disqualified\":[],\"lastHeartbeat\":${System.currentTimeMillis()},\"metadata\":$metadata}")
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
