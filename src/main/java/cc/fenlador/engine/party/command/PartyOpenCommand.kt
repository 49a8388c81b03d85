/*
 * Lets the leader of a party with two or more members toggle it between open and closed.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyOpenCommand {

    @Command(
            names = ["party open", "p open"],
            permission = ""
    )
    @JvmStatic
    fun execute(player: Player) {
        val partyHandler = GameEngine.instance.partyHandler
        val party = partyHandler.findById(player.uniqueId)

        if (party.members.size == 1) {
            player.sendMessage("${ChatColor.RED}You are not in a party!")
            return
        }

        if (party.leader != player.uniqueId) {
            player.sendMessage("${ChatColor.RED}You are not the leader of this party.")
            return
        }

        // setPrivacy stores the flipped flag and announces it to online members; while the party
        // is open, canJoin admits players without an invite.
        party.setPrivacy(!party.open)
    }
}
