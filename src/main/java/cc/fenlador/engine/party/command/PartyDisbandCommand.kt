/*
 * Lets a party's leader disband it, once checks confirm the sender is in a party of more than one
 * and is its leader.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.party.data.Party
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyDisbandCommand {

    @JvmStatic
    @Command(names = ["party disband", "p disband"], permission = "")
    fun execute(player: Player) {
        val partyHandler: PartyHandler = GameEngine.instance.partyHandler
        val party: Party = partyHandler.findById(player.uniqueId)
        if (party.members.size == 1) {
            player.sendMessage(ChatColor.RED.toString() + "You are not in a party!")
            return
        }

        // Checked after the size test, so a lone player is told they have no party rather than
        // that they are not the leader.
        if (party.leader != player.uniqueId) {
            player.sendMessage(ChatColor.RED.toString() + "You are not the leader of this party.")
            return
        }

        party.disband()
    }

}
