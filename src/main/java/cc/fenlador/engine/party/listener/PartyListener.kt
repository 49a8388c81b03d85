/*
 * Keeps a party for every online player and redirects chat to party members. Joining adds a new
 * party built from the player's id. Quitting takes the player out of their party, drops the
 * leftover solo party and tells the remaining members. In a party of two or more, chat goes only
 * to party members when it starts with '@', or when the player's party-chat toggle is on and the
 * message does not start with '!'.
 */
package cc.fenlador.engine.party.listener

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.data.Party
import org.bukkit.ChatColor
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.AsyncPlayerChatEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent

class PartyListener(private val instance: GameEngine) : Listener {

    @EventHandler(priority = EventPriority.LOWEST)
    private fun onPlayerJoin(event: PlayerJoinEvent) {
        instance.partyHandler.cache.add(Party(event.player.uniqueId))
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private fun onPlayerQuit(event: PlayerQuitEvent) {
        // The party is looked up before removal, so the disconnect notice goes to the party the
        // player just left.
        val party = instance.partyHandler.findById(event.player.uniqueId)

        party.removeMember(event.player)
        // The solo party removeMember gave the leaving player is dropped too.
        instance.partyHandler.cache.remove(instance.partyHandler.findById(event.player.uniqueId))
        party.sendMessage("${ChatColor.RED}${event.player.name} has disconnected.")
    }

    @EventHandler(priority = EventPriority.MONITOR)
    private fun onAsyncChat(event: AsyncPlayerChatEvent) {

        // Messages cancelled earlier, including by the bare-prefix check below, are ignored.
        if (event.isCancelled) return

        val party = instance.partyHandler.findById(event.player.uniqueId)

        // A solo player's message is left untouched, so any '@' or '!' prefix stays in it.
        if (party.members.size == 1) return

        val partyChat = event.message[0] == '@'
        val globalChat = event.message[0] == '!'

        if (partyChat || globalChat) {
            if (event.message.length == 1) {
                event.player.sendMessage("${ChatColor.RED}You must supply a message.")

                event.isCancelled = true

                return
            }

            // For example, "@ hi" becomes "hi", and "!gg" becomes "gg".
            event.message = event.message.substring(1).trim()
        }

        // Traced cases: "@x" goes to the party, "!x" goes to everyone, and unprefixed text goes to
        // the party only when the player's toggle is true.
        if (!partyChat && (party.chat[event.player.uniqueId] != true || globalChat)) {
            return
        }

        event.recipients.clear()
        event.recipients.addAll(party.findMembers())

        // In the chat format, %2$s is replaced by the message, while the sender's name is written
        // straight into the format.
        event.format = "${ChatColor.DARK_AQUA}(Party) ${event.player.name}:${ChatColor.YELLOW} %2\$s"
    }
}
