/*
 * Handles the party leave command. A sender in a party of two or more is removed through
 * Party.removeMember, which places them in a new solo party. The notice is sent afterwards, so
 * only the remaining members receive it.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyLeaveCommand {

    @Command(
            names = ["party leave", "p leave"],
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

        party.removeMember(player)
        party.sendMessage("${ChatColor.RED}${player.name} has left the party.")
    }
}
