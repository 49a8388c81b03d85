/*
 * Lets a party leader toggle their party in or out of the game queue. A one-second per-player
 * cooldown silently drops repeat calls. Leadership and each member's eligibility are checked next,
 * and only then is the cooldown stamped and the party added or removed.
 */
package cc.fenlador.engine.command

import cc.fenlador.engine.GameEngine
import kotlin.jvm.JvmStatic
import net.frozenorb.qlib.command.Command
import org.apache.commons.lang.StringUtils
import org.bukkit.ChatColor
import org.bukkit.entity.Player
import java.util.HashMap
import java.util.UUID

object GameQueueCommand {

    /**
     * Last successful toggle time per player, in milliseconds; entries are written only after all
     * checks pass and are never removed.
     */
    private val cache = HashMap<UUID, Long>()

    @JvmStatic
    @Command(names = ["gamequeue"], permission = "")
    fun execute(player: Player) {
        if (cache.containsKey(player.uniqueId)) {
            val lastToggle = cache[player.uniqueId]!!

            // Example: a toggle at 5000 ms blocks calls until 6000 ms, where 5000 + 1000 - 6000 is
            // no longer above zero.
            if (lastToggle + 1000L - System.currentTimeMillis() > 0L) {
                return
            }
        }

        val party = GameEngine.instance.partyHandler.findById(player.uniqueId)

        if (party.leader != player.uniqueId) {
            player.sendMessage("${ChatColor.RED}You are not the leader of this party!")
            return
        }

        // A party of one gets its own message before the general member check below.
        if (party.members.size == 1) {
            if (!GameEngine.instance.queueHandler.isAbleToQueue(player)) {
                player.sendMessage("${ChatColor.RED}You cannot join the queue right now, either rejoin your last game or wait until you have been disqualified.")
                return
            }
        }

        val unable = party.findMembers().filter {
            return@filter !GameEngine.instance.queueHandler.isAbleToQueue(it)
        }

        if (unable.isNotEmpty()) {
            player.sendMessage("${ChatColor.RED}Your party is unable to queue as ${StringUtils.join(unable.map { it.name }.toTypedArray())}${ChatColor.RED} ${if (unable.size == 1) "is" else "are"} still able to rejoin their last ranked game!")
            return
        }

        cache[player.uniqueId] = System.currentTimeMillis()
        // A player without a cached party queues a new one, which is kept so it can be found again.
        GameEngine.instance.partyHandler.cache.add(party)

        // Only the leader's queue state is checked, and the whole party follows it.
        if (GameEngine.instance.queueHandler.isQueued(player)) {
            GameEngine.instance.queueHandler.removeFromQueue(party)
        } else {
            GameEngine.instance.queueHandler.addToQueue(party)
        }
    }

}
