/*
 * Handles the party leader and promote command. It first checks that the sender's party has more
 * than one member, that the sender leads it, and that the target is another member of it. It then
 * passes leadership to the target through Party.setLeader, which refreshes items and announces the
 * change.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.Param
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyLeaderCommand {

    @Command(
            names = ["party leader", "p leader", "party promote", "p promote"],
            permission = ""
    )
    @JvmStatic
    fun execute(player: Player, @Param(name = "player") target: Player) {
        val partyHandler = GameEngine.instance.partyHandler
        val party = partyHandler.findById(player.uniqueId)

        // A party holding only the sender counts as no party here, as in the leave and open
        // commands.
        if (party.members.size == 1) {
            player.sendMessage("${ChatColor.RED}You are not in a party!")
            return
        }

        if (party.leader != player.uniqueId) {
            player.sendMessage("${ChatColor.RED}You are not the leader of this party.")
            return
        }

        if (party.leader == target.uniqueId) {
            player.sendMessage("${ChatColor.RED}You are already the leader of this party.")
            return
        }

        if (!party.members.contains(target.uniqueId)) {
            player.sendMessage("${ChatColor.RED}${target.name} is not in your party!")
            return
        }

        party.setLeader(target)
    }
}
