/*
 * Shows a player's party details to the sender, with the sender as the default target. It looks up
 * the party that contains the target and leaves the output to the party.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.party.data.Party
import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.Param
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyInfoCommand {

    @JvmStatic
    @Command(names = ["party info", "p info"], permission = "")
    fun execute(player: Player, @Param(name = "player", defaultValue = "self") target: Player) {
        val partyHandler: PartyHandler = GameEngine.instance.partyHandler
        val party: Party = partyHandler.findById(target.uniqueId)
        if (party.members.size == 1) {
            // The wording depends on who was asked about. For example, with no argument the target
            // is the sender, so they see "You are not in a party!".
            if (player.uniqueId == target.uniqueId) {
                player.sendMessage(ChatColor.RED.toString() + "You are not in a party!")
                return
            }
            player.sendMessage(ChatColor.RED.toString() + target.name + " is not in a party!")
            return
        }

        party.sendInfo(player)
    }

}
