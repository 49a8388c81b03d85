/*
 * Builds a button for one live game server whose lore is rebuilt from the server's JSON metadata
 * on each render. Clicking it sends the player to that server through BungeeUtil. The footer reads
 * rejoin or spectate depending on whether the viewer is in the server's player set, but the click
 * does the same thing either way.
 */
package cc.fenlador.engine.adapter.bunkers.menu.element

import cc.fenlador.engine.server.data.GameServer
import cc.fenlador.engine.util.BungeeUtil
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.util.TimeUtils
import org.apache.commons.lang.StringUtils
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.inventory.ClickType
import java.util.ArrayList

class GameSpectateElement(private val server: GameServer) : Button() {

    override fun getName(player: Player?): String {
        return "${ChatColor.GOLD}${ChatColor.BOLD}${server.id}"
    }

    override fun getMaterial(player: Player?): Material {
        return Material.WATCH
    }

    override fun getDescription(player: Player): List<String> {
        val lore: ArrayList<String> = ArrayList()

        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")
        // GAME_TIME is treated as milliseconds and cut to whole seconds. This key and the four DTR
        // keys below are read without a presence check, so each must exist in metadata.
        lore.add("${ChatColor.YELLOW}Time: ${ChatColor.RED}${TimeUtils.formatIntoHHMMSS((server.metadata["GAME_TIME"].asLong / 1000L).toInt())}")
        // Shows the current player count over the mode's required queue size, for example 7/20.
        lore.add("${ChatColor.YELLOW}Players: ${ChatColor.RED}${server.players.size}/${server.mode.requiredQueueSize}")
        lore.add(" ")
        lore.add("${ChatColor.RED}Red${ChatColor.GRAY}: ${server.metadata["RED_DTR"].asString}")
        lore.add("${ChatColor.BLUE}Blue${ChatColor.GRAY}: ${server.metadata["BLUE_DTR"].asString}")
        lore.add("${ChatColor.GREEN}Green${ChatColor.GRAY}: ${server.metadata["GREEN_DTR"].asString}")
        lore.add("${ChatColor.YELLOW}Yellow${ChatColor.GRAY}: ${server.metadata["YELLOW_DTR"].asString}")

        // Capture zone data is the only optional key. When it is present, its name and
        // CAP_ZONE_TIME add one more line, and the time goes to formatIntoMMSS unscaled.
        if (server.metadata.has("CAP_ZONE_DATA")) {
            val json = server.metadata["CAP_ZONE_DATA"].asJsonObject
            lore.add(" ")
            lore.add("${json["CAP_ZONE_NAME"].asString}${ChatColor.GRAY}: ${ChatColor.RED}${TimeUtils.formatIntoMMSS(json["CAP_ZONE_TIME"].asInt)}")
        }

        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        if (server.players.contains(player.uniqueId)) {
            lore.add("${ChatColor.GREEN}Click to rejoin.")
        } else {
            lore.add("${ChatColor.GREEN}Click to spectate.")
        }

        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        return lore
    }

    override fun clicked(player: Player, slot: Int, clickType: ClickType?) {
        // The menu is closed before the transfer is requested, so it is not left open while the
        // player is sent off.
        player.closeInventory()
        BungeeUtil.sendToServer(player, server.id)
    }
}
