/*
 * Command that flips the queue handler's ranked flag each time it runs and tells the sender
 * whether ranked queueing is now on or off.
 */
package cc.fenlador.engine.command

import cc.fenlador.engine.GameEngine
import kotlin.jvm.JvmStatic
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.command.CommandSender

object GameQueueRankedCommand {

    const val PERMISSION = "engine.command.queue.ranked"

    @JvmStatic
    @Command(names = ["gamequeue ranked"], permission = PERMISSION)
    fun execute(sender: CommandSender) {
        GameEngine.instance.queueHandler.ranked = !GameEngine.instance.queueHandler.ranked

        // The flag is read back after the flip, so green means ranked is now enabled.
        if (GameEngine.instance.queueHandler.ranked) {
            sender.sendMessage("${ChatColor.GREEN}Ranked queue has been enabled.")
        } else {
            sender.sendMessage("${ChatColor.RED}Ranked queue has been disabled.")
        }
    }

}
