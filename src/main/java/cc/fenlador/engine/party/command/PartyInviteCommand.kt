/*
 * Invites players to the sender's party with a clickable chat message that runs /party join
 * followed by the sender's name. Only the party's leader may invite. The party is put in the
 * handler's cache first, and each invitee's UUID goes into the party's invite set, which the join
 * command checks. An operator can pass "**" to invite every online player outside the party at
 * once.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.party.data.Party
import mkremins.fanciful.FancyMessage
import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.FrozenCommandHandler
import net.frozenorb.qlib.command.Param
import net.frozenorb.qlib.command.parameter.PlayerParameterType
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyInviteCommand {

    @JvmStatic
    @Command(names = ["party invite", "p invite"], permission = "")
    fun execute(player: Player, @Param(name = "player") argument: String) {
        val partyHandler: PartyHandler = GameEngine.instance.partyHandler
        val party: Party = partyHandler.findById(player.uniqueId)
        if (party.leader != player.uniqueId) {
            player.sendMessage(ChatColor.RED.toString() + "You are not the leader of this party.")
            return
        }

        // A player without a cached party invites from a new one, which is kept so the invites last.
        partyHandler.cache.add(party)

        // Players in other parties are not filtered out, so they also receive the message and an
        // invite entry.
        if (player.isOp && argument == "**") {
            val message = FancyMessage(ChatColor.AQUA.toString() + "" + player.name + " has invited you to their party, click ")
            message
                    .then("" + ChatColor.YELLOW + "here")
                    .tooltip(ChatColor.GREEN.toString() + "Click to join " + player.name + ChatColor.GREEN + "'s party!")
                    .command("/party join " + player.name)
            message.then("" + ChatColor.AQUA + " to join!")
            Bukkit.getServer().onlinePlayers.filter { !party.members.contains(it.uniqueId) }.forEach {
                message.send(it)
                party.invites.add(it.uniqueId)
            }
            // Announced to the party once, after every invite has been recorded.
            party.sendMessage(player.name + " " + ChatColor.AQUA + "has invited all online players.")
            return
        }

        // the parameter type has already told the sender when no player matches
        val target = (FrozenCommandHandler.getParameterType(Player::class.java) as PlayerParameterType).transform(player, argument) ?: return
        // With one member, that member is the target itself, so the sender is told they have no
        // party instead.
        if (party.members.contains(target.uniqueId)) {
            if (party.members.size == 1) {
                player.sendMessage(ChatColor.RED.toString() + "You are not in a party!")
                return
            }
            player.sendMessage(ChatColor.RED.toString() + target.name + " is already in your party.")
            return
        } else if (party.invites.contains(target.uniqueId)) {
            player.sendMessage(ChatColor.RED.toString() + target.name + " has already been invited.")
            return
        }

        // Recorded before the message is sent, so the invite is already valid when the link
        // arrives.
        party.invites.add(target.uniqueId)
        val message = FancyMessage(player.name + ChatColor.AQUA + " has invited you to their party, click ")
        message
                .then("" + ChatColor.YELLOW + "here")
                .tooltip(ChatColor.GREEN.toString() + "Click to join " + player.name + ChatColor.GREEN + "'s party!")
                .command("/party join " + player.name)
        message.then("" + ChatColor.AQUA + " to join!")
        message.send(target)

        // The single invite notifies members through findMembers, while the broadcast above uses
        // party.sendMessage.
        party.findMembers().forEach { it.sendMessage(target.name + ChatColor.GREEN + " has been invited to the party.") }
    }


}
