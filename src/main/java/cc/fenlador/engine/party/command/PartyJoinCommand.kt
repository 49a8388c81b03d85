/*
 * Adds the sender to the party that contains the named player. The checks run in order: party
 * existence, capacity, then permission through canJoin. On success the party and the new member
 * are both told.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.party.data.Party
import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.Param
import net.frozenorb.qlib.util.UUIDUtils
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyJoinCommand {

    @JvmStatic
    @Command(names = ["party join", "p join", "party accept", "p accept"], permission = "")
    fun execute(player: Player, @Param(name = "player") target: Player) {
        val partyHandler: PartyHandler = GameEngine.instance.partyHandler
        val party: Party = partyHandler.findById(target.uniqueId)
        // A party of one still counts if the sender is invited or the party is open. For example,
        // a lone leader who has invited this player passes here.
        if (party.members.size == 1 && !party.invites.contains(player.uniqueId) && !party.open) {
            player.sendMessage(ChatColor.RED.toString() + target.name + " is not in a party!")
            return
        }

        // Capacity is checked before permission, so an uninvited player trying a full party is
        // told it is full.
        if (party.isFull()) {
            player.sendMessage(ChatColor.RED.toString() + "This party is full.")
            return
        }

        if (!party.canJoin(player.uniqueId)) {
            player.sendMessage(ChatColor.RED.toString() + "You have not been invited this party.")
            return
        }

        party.addMember(player)
        party.sendMessage(ChatColor.GREEN.toString() + player.name + " has joined the party!")
        // The leader's name comes from the stored leader UUID, since the named player need not be
        // the leader.
        player.sendMessage(ChatColor.GREEN.toString() + "You have joined " + UUIDUtils.name(party.leader) + ChatColor.GREEN + "'s party!")
    }

}
