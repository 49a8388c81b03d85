/*
 * Lets a party leader remove a member. The checks run in order: the sender is in a party of more
 * than one, leads it, and the target is a member. After the removal, the party and the kicked
 * player each get their own message.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.party.data.Party
import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.Param
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyKickCommand {

    @JvmStatic
    @Command(names = ["party kick", "p kick"], permission = "")
    fun execute(player: Player, @Param(name = "player") target: Player) {
        val partyHandler: PartyHandler = GameEngine.instance.partyHandler
        val party: Party = partyHandler.findById(player.uniqueId)
        if (party.members.size == 1) {
            player.sendMessage(ChatColor.RED.toString() + "You are not in a party!")
            return
        }

        // Only checked after the size test, so a lone player hears they have no party.
        if (party.leader != player.uniqueId) {
            player.sendMessage(ChatColor.RED.toString() + "You are not the leader of this party.")
            return
        }

        // Membership is checked against this party's member set, so a player in some other party
        // is refused here.
        if (!party.members.contains(target.uniqueId)) {
            player.sendMessage(ChatColor.RED.toString() + target.name + " is not in your party!")
            return
        }

        // The target is removed first, then the party broadcast and the direct message to the
        // target are sent separately.
        party.removeMember(target)
        party.sendMessage(ChatColor.RED.toString() + target.name + " has been kicked from the party.")
        target.sendMessage(ChatColor.RED.toString() + "You have been kicked from the party.")
    }

}
