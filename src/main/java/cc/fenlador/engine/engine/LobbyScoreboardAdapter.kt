/*
 * Builds the lobby scoreboard. The title shows the mode name, or a red MM:SS countdown near a
 * reboot, and the score getter rebuilds the sidebar lines on each call from party, queue and
 * server state. A repeating task, started when the object is first accessed, cycles dots, which
 * the score getter reads to animate the queue line.
 */
package cc.fenlador.engine.engine

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.command.GameQueuePauseCommand
import net.frozenorb.qlib.autoreboot.AutoRebootHandler
import net.frozenorb.qlib.scoreboard.ScoreGetter
import net.frozenorb.qlib.scoreboard.TitleGetter
import net.frozenorb.qlib.util.LinkedList
import net.frozenorb.qlib.util.TimeUtils
import net.minecraft.util.org.apache.commons.lang3.StringUtils
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object LobbyScoreboardAdapter {

    /**
     *  Animation for 'In Queue...'
     */
    var dots = 1

    /**
     * Twenty gray strikethrough dashes used as the top and bottom border; the bottom copy gets a
     * dark-blue prefix so the two lines are not identical strings.
     */
    val LINE = ChatColor.GRAY.toString() + "" + ChatColor.STRIKETHROUGH + StringUtils.repeat("-", 20)

    object LobbyTitleGetter : TitleGetter() {

        override fun getTitle(player: Player): String {
            var suffix = ChatColor.WHITE.toString() + GameEngine.instance.api.mode.displayName

            // Show the reboot countdown during the last five minutes
            val reboot = AutoRebootHandler.getRebootSecondsRemaining()
            // Checking the seconds window as well keeps the title from switching early or showing
            // a zero or negative count.
            if (AutoRebootHandler.isRebooting() && reboot > 0 && reboot <= 300) {
                suffix = ChatColor.RED.toString() + TimeUtils.formatIntoMMSS(reboot)
            }

            return ChatColor.GOLD.toString() + "" + ChatColor.BOLD + "MC-Market " + ChatColor.GRAY
                .toString() + "\u2503 " + suffix
        }

    }

    object LobbyScoreGetter : ScoreGetter {

        override fun getScores(toReturn: LinkedList<String>, player: Player) {
            toReturn.add(LINE)

            val party = GameEngine.instance.partyHandler.findById(player.uniqueId)

            toReturn.add(
                ChatColor.GOLD.toString() + "" + ChatColor.BOLD + "Online" + ChatColor.GRAY + ": " + ChatColor.WHITE + GameEngine.instance.server.onlinePlayers.size
            )
            toReturn.add(
                ChatColor.DARK_PURPLE.toString() + "" + ChatColor.BOLD + "Queue" + ChatColor.GRAY + ": " + ChatColor.WHITE + GameEngine.instance.queueHandler.getSize()
            )

            // Only players holding the pause command permission see this notice.
            if (GameEngine.instance.queueHandler.paused && player.hasPermission(GameQueuePauseCommand.PERMISSION)) {
                toReturn.add(" ")
                toReturn.add("${ChatColor.YELLOW}${ChatColor.BOLD}Paused")
            }

            // Queue state is checked by party, so every member of a queued party sees this line;
            // when dots is 0 the text has no trailing dots.
            if (GameEngine.instance.queueHandler.isQueued(party)) {
                toReturn.add(" ")
                toReturn.add(ChatColor.GREEN.toString() + "" + ChatColor.BOLD + "" + ChatColor.ITALIC + "In Queue" + ChatColor.GREEN + "" + ChatColor.ITALIC + StringUtils.repeat(
                        ".",
                        dots
                    )
                )
            }

            if (GameEngine.instance.queueHandler.ranked) {
                toReturn.add(" ")
                toReturn.add("${ChatColor.GRAY}${ChatColor.BOLD}Ranked Mode")
            }

            toReturn.add("${ChatColor.DARK_BLUE}$LINE")
        }

    }

    init {
        // The task first runs after 12 ticks and then repeats every 12 ticks.
        Bukkit.getServer().scheduler.runTaskTimer(GameEngine.instance, {
            // The post-increment makes dots cycle 1, 2, 3, 0 every 12 ticks, so the dots grow to
            // three and then clear.
            if (dots++ >= 3) dots = 0
        }, 12L, 12L)
    }

}
