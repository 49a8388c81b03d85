/*
 * Matches queued parties to a game server. When the queue handler is not paused and is either
 * forced or holds the mode's required size, it picks the first available server of the current
 * mode. It then fills that server with parties, largest first, hands them to sendGame and clears
 * the force flag.
 */
package cc.fenlador.engine.queue.service

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.data.Party
import org.bukkit.ChatColor
import java.util.concurrent.TimeUnit

class QueueService(private val instance: GameEngine) : Runnable {

    var lastGame = 0L

    override fun run() {
        if (instance.queueHandler.paused) {
            return
        }

        if (instance.queueHandler.force || instance.queueHandler.getSize() >= instance.api.mode.requiredQueueSize) {
            val game = instance.api.gameServerHandler.cache.values.firstOrNull { it.isAvailable() && it.mode === instance.api.mode }
            if (game == null) {
                instance.logger.info("Unable to find available game..")
                return
            }

            // Starts only if lastGame is unset or more than START_DELAY (5000 ms) old.
            if (lastGame == 0L || System.currentTimeMillis() - lastGame > START_DELAY) {
                var count = 0
                val parties = arrayListOf<Party>()

                // Only parties with a nonzero joinedQueue are taken, biggest first. For example,
                // with a required size of 8 and parties of 5 and 4, the first party brings count
                // to 5, and the second keeps 3 members and drops 1.
                for (party in instance.queueHandler.cache.filter { it.joinedQueue != 0L }.sortedByDescending { it.members.size }) {
                    if (count >= instance.api.mode.requiredQueueSize) break

                    party.members.removeIf {
                        if (count >= instance.api.mode.requiredQueueSize) {
                            // Overflow members who are offline are dropped silently; online ones
                            // are told why and given a fresh solo party.
                            val player = instance.server.getPlayer(it) ?: return@removeIf true

                            player.sendMessage("${ChatColor.RED}You have been removed since the game is full and your party joined later!")
                            instance.partyHandler.cache.add(Party(player.uniqueId)) // Create a new party

                            return@removeIf true
                        } else {
                            count++

                            return@removeIf false
                        }
                    }

                    parties.add(party)

                    instance.partyHandler.cache.remove(party)
                    instance.queueHandler.cache.remove(party)
                }

                instance.queueHandler.force = false
                instance.queueHandler.sendGame(game, parties, instance.queueHandler.ranked)
            }
        }
    }

    companion object {
        val START_DELAY = TimeUnit.SECONDS.toMillis(5L)
    }
}
