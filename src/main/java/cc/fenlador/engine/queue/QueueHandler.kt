package cc.fenlador.engine.queue

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.party.data.Party
import cc.fenlador.engine.queue.listener.QueueListener
import cc.fenlador.engine.queue.service.QueueService
import cc.fenlador.engine.server.data.GameServer
import cc.fenlador.symbiote.Symbiote
import cc.fenlador.symbiote.SymbioteAPI
import com.google.gson.JsonObject
import org.bukkit.entity.Player

class QueueHandler(private val instance: GameEngine) {

    /**
     * The teams in the queue.
     */
    val cache: ArrayList<Party> = ArrayList()

    /**
     * Is the queue currently paused?
     */
    var paused = false

    /**
     * Should the [QueueService] force a new game?
     */
    var force = false

    /**
     * Should the [QueueService] send ranked games?
     */
    var ranked = false

    /**
     * The number of players in the cache.
     */
    private var size = 0

    /**
     * The time in milliseconds the [size] was last updated.
     */
    private var lastSizeUpdate = 0L

    /**
     * The service which matches teams in the queue,
     * and sends them to game servers.
     */
    private val service: QueueService = QueueService(instance).apply {
        // Runs the matching service on the main thread, beside the joins, quits and commands that
        // change the queue and parties, every 20 ticks, first run after 20 ticks.
        instance.server.scheduler.runTaskTimer(instance, this, 20, 20)
    }

    init {
        instance.server.pluginManager.registerEvents(QueueListener(instance), instance)
    }

    /**
     * Checks if a team is queued.
     *
     * @param party the team to check
     * @return if the team is queued
     */
    fun isQueued(party: Party) = this.cache.contains(party)

    /**
     * Checks if a player is queued.
     *
     * @param player the player to check
     * @return if the player is queued
     */
    fun isQueued(player: Player) = this.cache.contains(this.instance.partyHandler.findById(player.uniqueId))

    /**
     * Adds a team to the queue cache.
     *
     * @param party the team to add
     */
    fun addToQueue(party: Party) {
        if (!this.cache.add(party)) {
            return
        }

        party.joinedQueue = System.currentTimeMillis()

        for (player in party.findMembers()) {
            this.instance.itemHandler.refreshItems(player)
        }
    }

    /**
     * Removes a team from the queue cache.
     *
     * @param party the team to remove
     */
    fun removeFromQueue(party: Party) {
        // Nothing happens for a team that was not queued, so its timestamp and items stay
        // untouched.
        if (!this.cache.remove(party)) {
            return
        }

        // Zero marks the team as not queued; addToQueue sets the join time.
        party.joinedQueue = 0L

        for (player in party.findMembers()) {
            this.instance.itemHandler.refreshItems(player)
        }
    }

    /**
     * Gets the number of players in the queue cache,
     * recalculated at most every 500 milliseconds.
     *
     * @return the number of queued players
     */
    fun getSize(): Int {
        // Zero means no count has been taken yet. Example: counted at 1000 ms, a call at 1400 ms
        // returns the cached value, and one at 1501 ms recounts.
        if (this.lastSizeUpdate == 0L || (System.currentTimeMillis() - this.lastSizeUpdate) > 500L) {
            // Counts members, not teams, so a team of 3 adds 3.
            this.size = this.cache.sumBy { it.members.size }
            this.lastSizeUpdate = System.currentTimeMillis()
        }

        return this.size
    }

    /**
     * Checks if a player is able to queue right now.
     * Only on ranked games are they prevented from queueing.
     *
     * @param player the player to check
     * @return if the player can queue right now
     */
    fun isAbleToQueue(player: Player): Boolean {
        // A player with no previous game may always queue.
        val game = this.instance.api.gameServerHandler.findLastGame(player.uniqueId) ?: return true

        // The limit only applies when both this queue and the player's last game are ranked; then
        // only players disqualified from that game may queue.
        return if (!this.ranked || !game.ranked) {
            true
        } else {
            player.uniqueId in game.disqualified
        }
    }

    /**
     * Removes the teams from the queue,
     * then notifies the database of the
     * game data.
     *
     * @param server the game server to send the game to
     * @param parties the teams to send to the game server
     * @param ranked if the game should be ranked
     */
    fun sendGame(server: GameServer, parties: Collection<Party>, ranked: Boolean) {
        // Teams leave the cache before the packet goes out, so the next service run cannot match
        // them again.
        this.cache.removeIf { parties.contains(it) }

        val payload = JsonObject().apply {
            this.addProperty("_id", server.id)
            this.addProperty("mode", server.mode.name)
            this.addProperty("ranked", ranked)
            // The member lists are stored as a JSON string inside the payload, not as a nested
            // array.
            this.addProperty("parties", SymbioteAPI.GSON.toJson(parties.map { it.members }.toList()))
        }

        this.service.lastGame = System.currentTimeMillis()

        this.instance.api.databaseHandler.symbiote.sendPacket(Symbiote(GameEngineAPI.GAME_DATA_PACKET, payload))
    }

}
