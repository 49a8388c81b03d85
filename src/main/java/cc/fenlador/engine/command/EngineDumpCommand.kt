/*
 * Operator command that dumps every cached game server running this engine's mode. Each server
 * becomes one chat line whose hover tooltip shows player, spectator and disqualified counts,
 * followed by any metadata entries.
 */
package cc.fenlador.engine.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.server.data.GameServer
import kotlin.jvm.JvmStatic
import mkremins.fanciful.FancyMessage
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.command.CommandSender

object EngineDumpCommand {

    @JvmStatic
    @Command(names = ["engine dump"], permission = "op")
    fun execute(sender: CommandSender) {
        // Servers of other modes are dropped here, so they never appear in the dump.
        val servers = GameEngine.instance.api.gameServerHandler.cache.filter { (_, server) ->
            return@filter server.mode == GameEngine.instance.api.mode
        }

        // A single message replaces the listing when no server matches.
        if (servers.isEmpty()) {
            sender.sendMessage("No game servers running.")
            return
        }

        for (server in servers.values) {
            val toolTip = FancyMessage("${ChatColor.YELLOW}${server.players.size} Players")
                    .then("\n${ChatColor.YELLOW}${server.spectators.size} Spectators")
                    .then("\n${ChatColor.YELLOW}${server.disqualified.size} Disqualified")

            // Each metadata entry below starts with its own line break, so this extra break leaves
            // a blank line between the counts and the metadata, and only when metadata exists.
            if (server.metadata.size() > 0) {
                toolTip.then("\n")
            }

            for (entry in server.metadata.entrySet()) {
                toolTip.then("${ChatColor.BLUE}\n${entry.key}: ${entry.value}")
            }

            // Shows id, mode name and port, then the ranked flag and state name.
            FancyMessage("${server.id} [${server.mode.name}: ${server.port}] - [R: ${server.ranked}] [S: ${server.state.name}] - Hover to view metadata.")
                    .formattedTooltip(toolTip)
                    .send(sender)
        }
    }

}
