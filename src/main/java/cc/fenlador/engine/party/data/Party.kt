/*
 * Holds one party's state (leader, member UUIDs in join order, invites, chat flags, open flag,
 * queue time). It keeps the party handler's cache, the queue handler, items and nametags in step
 * as members join, leave or change leader. A party starts with its leader as its only member, and
 * a one-member party serves as a player's solo party. addMember pulls a player out of their
 * previous party, while removeMember puts the leaver into a fresh solo party.
 */
package cc.fenlador.engine.party.data

import cc.fenlador.engine.GameEngine
import net.frozenorb.qlib.nametag.FrozenNametagHandler
import net.frozenorb.qlib.util.UUIDUtils
import org.apache.commons.lang.StringUtils
import org.bukkit.ChatColor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Party(var leader: UUID) {

    companion object {
        val LINE = ChatColor.BLUE.toString() + ChatColor.STRIKETHROUGH + StringUtils.repeat("-", 40)
        const val SYMBOL = "\u2726"
    }

    val id = UUID.randomUUID()
    var open = false
    var joinedQueue: Long = 0
    val chat = ConcurrentHashMap<UUID, Boolean>()
    val invites = ArrayList<UUID>()
    val members = CopyOnWriteArrayList<UUID>()

    init {
        this.chat[leader] = false
        this.members.add(this.leader)
    }

    /**
     * The party is full once the member count reaches the handler's limit; the count includes the
     * leader.
     */
    fun isFull(): Boolean {
        return this.members.size >= GameEngine.instance.partyHandler.limit
    }

    /**
     * The invite is removed first, so it is used up even when the party is open.
     */
    fun canJoin(uuid: UUID): Boolean {
        return invites.remove(uuid) || open
    }

    fun sendInfo(sender: CommandSender) {
        sender.sendMessage(LINE)
        sender.sendMessage("${ChatColor.YELLOW}Leader: ${ChatColor.WHITE}${UUIDUtils.name(leader)}")

        // A solo party shows no member line; otherwise only online members other than the leader
        // are listed.
        if (members.size != 1) {
            sender.sendMessage(
                "${ChatColor.YELLOW}Members: ${ChatColor.RED}${StringUtils.join(findMembers().filter { it.uniqueId != leader }.map {
                    "${ChatColor.WHITE}${UUIDUtils.name(it.uniqueId)}"
                }.toTypedArray(), "${ChatColor.RED}, ")}"
            )
        }

        sender.sendMessage(LINE)
    }

    fun sendMessage(vararg message: String) {
        members
                .mapNotNull { GameEngine.instance.server.getPlayer(it) }
                .forEach { it.sendMessage(*message) }
    }

    fun setPrivacy(open: Boolean) {
        this.open = open
        this.sendMessage("${ChatColor.AQUA}The party privacy has been set to ${if (open) "${ChatColor.GREEN}open" else "${ChatColor.RED}closed"}${ChatColor.AQUA}.")
    }

    /**
     * The old leader is looked up before the field changes, so both the old and the new leader get
     * their items refreshed.
     */
    fun setLeader(player: Player) {
        if (player.uniqueId == leader) {
            return
        }

        val leader = GameEngine.instance.server.getPlayer(this.leader)

        this.leader = player.uniqueId

        if (leader != null) {
            GameEngine.instance.itemHandler.refreshItems(leader)
        }

        GameEngine.instance.itemHandler.refreshItems(player)
        findMembers().forEach {
            it.sendMessage("${ChatColor.AQUA}${player.name} has been promoted to the party leader.")
        }
    }

    /**
     * Online members are collected before removal. removeMember then moves them into solo parties,
     * and the final cache removal also covers a party that was solo from the start.
     */
    fun disband() {
        GameEngine.instance.queueHandler.removeFromQueue(this)

        val members = findMembers()

        if (this.members.size != 1) {
            this.sendMessage("${ChatColor.RED}${ChatColor.BOLD}The party has been disbanded.")
            members.forEach { removeMember(it) }
        }

        members.forEach { GameEngine.instance.itemHandler.refreshItems(it) }
        GameEngine.instance.partyHandler.cache.remove(this)
    }

    /**
     * For a solo party, leaving just drops it from the cache; otherwise the player gets a new solo
     * party in the cache before being taken off this one.
     */
    fun removeMember(player: Player) {
        if (this.members.size == 1) {
            GameEngine.instance.partyHandler.cache.remove(this)
            return
        }

        val cache = GameEngine.instance.partyHandler.cache
        cache.add(Party(player.uniqueId))

        this.chat.remove(player.uniqueId)
        this.members.remove(player.uniqueId)
        // A departing leader hands the party to the first remaining member.
        if (this.leader == player.uniqueId) this.leader = this.members.first()

        // Nametags between the leaver and each remaining online member are reloaded, then items
        // are refreshed for the leaver and the current leader.
        this.findMembers().forEach { FrozenNametagHandler.reloadPlayer(player, it) }
        GameEngine.instance.itemHandler.refreshItems(player)

        GameEngine.instance.server.getPlayer(this.leader)?.let {
            GameEngine.instance.itemHandler.refreshItems(it)
        }
    }

    fun addMember(player: Player) {
        val partyHandler = GameEngine.instance.partyHandler
        val previous = partyHandler.findById(player.uniqueId)

        if (GameEngine.instance.queueHandler.isQueued(previous)) {
            GameEngine.instance.queueHandler.removeFromQueue(previous)
        }

        // A solo previous party is discarded. Otherwise, if the player led it, leadership passes to
        // its first online member in join order.
        if (previous.members.size == 1) {
            GameEngine.instance.partyHandler.cache.remove(previous)
        } else {
            previous.members.remove(player.uniqueId)
            if (previous.leader == player.uniqueId) previous.findMembers().firstOrNull()?.let { previous.setLeader(it) }
        }

        this.chat[player.uniqueId] = true
        this.members.add(player.uniqueId)
        this.invites.remove(player.uniqueId)

        // At two members the party has just stopped being solo, so the leader's items are
        // refreshed as well.
        if (this.members.size == 2) {
            GameEngine.instance.itemHandler.refreshItems(GameEngine.instance.server.getPlayer(leader))
        }

        GameEngine.instance.itemHandler.refreshItems(player)
        findMembers().forEach { FrozenNametagHandler.reloadPlayer(player, it) }
    }

    /**
     * Offline members are dropped, since getPlayer yields null for them.
     */
    fun findMembers(): MutableSet<Player> {
        return this.members.mapNotNull { GameEngine.instance.server.getPlayer(it) }.toMutableSet()
    }
}
