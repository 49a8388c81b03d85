/*
 * Command that tells the sender and then sets the queue handler's force flag to true; this command
 * never sets it back to false.
 */
package cc.fenlador.engine.command

import cc.fenlador.engine.GameEngine
import kotlin.jvm.JvmStatic
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.command.CommandSender

object ForceSendCommand {

    @JvmStatic
    @Command(names = ["forcesend"], permission = "engine.command.forcesend")
    fun execute(sender: CommandSender) {
        sender.sendMessage("${ChatColor.GREEN}Enabling force queue..")
        GameEngine.instance.queueHandler.force = true
    }

}
