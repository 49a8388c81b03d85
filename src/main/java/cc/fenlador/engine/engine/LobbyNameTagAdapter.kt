/*
 * Builds lobby nametags for a player and target pair: when the player's party has more than one
 * member and includes the target, the prefix is a blue party symbol followed by white, otherwise
 * it is plain white.
 */
package cc.fenlador.engine.engine

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.data.Party
import net.frozenorb.qlib.nametag.NametagInfo
import net.frozenorb.qlib.nametag.NametagProvider
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player
import org.bukkit.event.Listener

object LobbyNameTagAdapter : NametagProvider("Engine - Lobby Nametags", 1), Listener {

    init {
        // Runs on first access of the object, so GameEngine.instance must already be set by then.
        Bukkit.getServer().pluginManager.registerEvents(this, GameEngine.instance)
    }

    override fun fetchNametag(player: Player, target: Player): NametagInfo {
        val prefix = ChatColor.WHITE.toString()

        val party = GameEngine.instance.partyHandler.findById(player.uniqueId)
        // A party of one never gets the symbol, even though it contains the player.
        if (party.members.size > 1) {
            if (party.members.contains(target.uniqueId)) {
                return NametagProvider.createNametag("${ChatColor.BLUE}${Party.SYMBOL}$prefix", "")
            }
        }

        return NametagProvider.createNametag(prefix, "")
    }

}
