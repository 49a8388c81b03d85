/*
 * Command that flips the queue handler's paused flag each time it runs and tells the sender the
 * resulting state.
 */
package cc.fenlador.engine.command

import cc.fenlador.engine.GameEngine
import kotlin.jvm.JvmStatic
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.command.CommandSender

object GameQueuePauseCommand {

    const val PERMISSION = "engine.command.queue.pause"

    @JvmStatic
    @Command(names = ["gamequeue pause"], permission = PERMISSION)
    fun execute(sender: CommandSender) {
        GameEngine.instance.queueHandler.paused = !GameEngine.instance.queueHandler.paused

        // The flag is read back after flipping, so the message always matches the new value.
        if (GameEngine.instance.queueHandler.paused) {
            sender.sendMessage("${ChatColor.GREEN}Queue has been paused.")
        } else {
            sender.sendMessage("${ChatColor.RED}Queue has been un-paused.")
        }
    }

}
