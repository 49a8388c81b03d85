/*
 * Shows one leaderboard as a menu button. The matching config entry is looked up once, and the
 * lore lists ranked rows from the leaderboard service. Each rank with no data gets a placeholder
 * row.
 */
package cc.fenlador.engine.adapter.bunkers.menu.leaderboard

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.adapter.AdapterHandler
import cc.fenlador.engine.adapter.data.board.LeaderBoardEntry

import net.frozenorb.qlib.menu.Button

import org.apache.commons.lang.StringUtils
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player

class LeaderBoardElement
(private val key: String) : Button()
{

    // Resolved once, at construction, by a case-insensitive key match. With no match, the raw key
    // serves as both title and lookup key, and the row count falls back to 10.
    private val entry : LeaderBoardEntry? = GameEngine.instance.adapterHandler.config.leaderboards.firstOrNull {
        it.key.equals(key, true)
    }

    override fun getName(player: Player?): String
    {
        return ChatColor.translateAlternateColorCodes('&', "${ChatColor.GOLD}${ChatColor.BOLD}${entry?.displayName ?: key}")
    }

    override fun getMaterial(player: Player?): Material
    {
        return Material.NETHER_STAR
    }

    override fun getDescription(player: Player?): List<String>
    {

        val lore : MutableList<String> = arrayListOf()
        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        for(i in 0 until (entry?.limit ?: 10)){

            // Ranks are shown 1-based. For example, i = 0 gives "#1" in TOP_COLORS[1], or in gray
            // when no colour is mapped for that rank.
            var prefix = "${AdapterHandler.TOP_COLORS[i + 1] ?: ChatColor.GRAY}#${i + 1}"

            // A blank line sets the top three ranks apart from the rest.
            if(i == 3)
                lore.add(" ")

            // A hit carries a name and a value in its second pair, shown as "name: value". A miss
            // shows "???: 0".
            val element = GameEngine.instance.adapterHandler.service.leaderboard[entry?.key ?: key, i]

            if(element == null)
                lore.add("${prefix} ${ChatColor.WHITE}???${ChatColor.GRAY}: ${ChatColor.WHITE}0")
            else
                lore.add("${prefix} ${element.second.first}${ChatColor.GRAY}: ${ChatColor.WHITE}${element.second.second}")

        }

        lore.add("${ChatColor.GRAY}${ChatColor.STRIKETHROUGH}${StringUtils.repeat("-", 18)}")

        return lore
    }

}
