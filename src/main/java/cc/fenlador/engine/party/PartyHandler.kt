/*
 * Holds the server's parties and registers the party commands and the listener. The commands use
 * it to find a player's party. A party is in the cache only once something adds it; the invite
 * command does this. The lookups scan the concurrent set, so they take time in proportion to the
 * number of parties.
 */
package cc.fenlador.engine.party

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.command.PartyChatCommand
import cc.fenlador.engine.party.command.PartyDisbandCommand
import cc.fenlador.engine.party.command.PartyInfoCommand
import cc.fenlador.engine.party.command.PartyInviteCommand
import cc.fenlador.engine.party.command.PartyJoinCommand
import cc.fenlador.engine.party.command.PartyKickCommand
import cc.fenlador.engine.party.command.PartyLeaderCommand
import cc.fenlador.engine.party.command.PartyLeaveCommand
import cc.fenlador.engine.party.command.PartyOpenCommand
import cc.fenlador.engine.party.data.Party
import cc.fenlador.engine.party.listener.PartyListener
import net.frozenorb.qlib.command.FrozenCommandHandler
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class PartyHandler(private val instance: GameEngine) {

    var limit = 5
    /**
     * Backed by ConcurrentHashMap, so a find can run while other code adds or removes parties
     * without throwing.
     */
    val cache: MutableSet<Party> = ConcurrentHashMap.newKeySet()

    /**
     * Creating the handler registers all nine party command classes with qlib and the party
     * listener with Bukkit.
     */
    init {
        FrozenCommandHandler.registerClass(PartyChatCommand::class.java)
        FrozenCommandHandler.registerClass(PartyOpenCommand::class.java)
        FrozenCommandHandler.registerClass(PartyInfoCommand::class.java)
        FrozenCommandHandler.registerClass(PartyJoinCommand::class.java)
        FrozenCommandHandler.registerClass(PartyKickCommand::class.java)
        FrozenCommandHandler.registerClass(PartyLeaveCommand::class.java)
        FrozenCommandHandler.registerClass(PartyInviteCommand::class.java)
        FrozenCommandHandler.registerClass(PartyLeaderCommand::class.java)
        FrozenCommandHandler.registerClass(PartyDisbandCommand::class.java)

        instance.server.pluginManager.registerEvents(PartyListener(instance), instance)
    }

    /**
     * Matches on membership and never returns null. When no cached party holds the player, it
     * returns a new Party(id) that is not added to the cache.
     */
    fun findById(id: UUID): Party {
        return cache.find { it.members.contains(id) } ?: Party(id)
    }

    /**
     * Unlike findById, this matches the party's own id and returns null when nothing matches.
     */
    fun findByUuid(uuid: UUID): Party? {
        return cache.find { it.id == uuid }
    }

    /**
     * A party holding only this player counts as not in a party. For example, a cached party with
     * one member gives 1 > 1, which is false.
     */
    fun isInParty(uuid: UUID): Boolean {
        return (cache.find { it.members.contains(uuid) }?.members?.size ?: 0) > 1
    }

}
