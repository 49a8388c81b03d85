/*
 * Switches a party member's chat between party and public by flipping a per-player flag in the
 * party's chat map, then reports the new mode.
 */
package cc.fenlador.engine.party.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.PartyHandler
import cc.fenlador.engine.party.data.Party
import net.frozenorb.qlib.command.Command
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object PartyChatCommand {

    @JvmStatic
    @Command(names = ["party chat", "p chat"], permission = "")
    fun execute(player: Player) {
        val partyHandler: PartyHandler = GameEngine.instance.partyHandler
        val party: Party = partyHandler.findById(player.uniqueId)
        // A party of one is treated as no party, which covers the fresh party findById returns.
        if (party.members.size == 1) {
            player.sendMessage(ChatColor.RED.toString() + "You are not in a party!")
            return
        }

        // A missing entry reads as false, so the first use turns party chat on. The message then
        // reads the stored value back.
        party.chat[player.uniqueId] = !(party.chat[player.uniqueId] ?: false)
        player.sendMessage(ChatColor.YELLOW.toString() + "You are now talking in " + (if (party.chat[player.uniqueId] == true) ChatColor.BLUE.toString() + "party" else ChatColor.RED.toString() + "public") + ChatColor.YELLOW.toString() + " chat.")
    }

}
