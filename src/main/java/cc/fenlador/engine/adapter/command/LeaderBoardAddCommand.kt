/*
 * Adds a leaderboard entry at the sender's position. The key is checked against the field names of
 * the first profile document. On success, the entry is appended to the config, saved and
 * refreshed, all on an async task.
 */
package cc.fenlador.engine.adapter.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.adapter.data.board.LeaderBoardEntry
import cc.fenlador.engine.util.ConfigUtil

import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.Param

import org.apache.commons.lang.StringUtils
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object LeaderBoardAddCommand
{

    @JvmStatic
    @Command(names = ["leaderboard add"], permission = "engine.command.leaderboard.add")
    fun execute(sender: Player, @Param(name = "key") key: String, @Param(name = "limit") limit: Int, @Param(name = "displayName", wildcard = true) displayName: String)
    {


        // The database read, config save and refresh all run off the main server thread.
        Bukkit.getScheduler().runTaskAsynchronously(GameEngine.instance) {

            // Only one sample profile is read, and its field names act as the list of valid keys.
            // If the collection is empty, document is null and any key is accepted.
            val document = GameEngine.instance.api.profileHandler.collection.find().first()

             if(document != null && !document.containsKey(key))
             {

                 sender.sendMessage("${ChatColor.YELLOW}$key${ChatColor.RED} is not a key, available keys: ${StringUtils.join(document.keys.map { "${ChatColor.YELLOW}${it}" }.toTypedArray(), "${ChatColor.RED}, ")}")
                 return@runTaskAsynchronously

             }else{

                 // Cloned, so the stored entry keeps this position apart from the sender's
                 // Location object.
                 val location = sender.location.clone()
                 LeaderBoardEntry(key, limit, displayName, location).apply {
                     GameEngine.instance.adapterHandler.config.leaderboards.add(this)
                     // The entry is written to the config before its first refresh runs.
                     ConfigUtil.save(GameEngine.instance.adapterHandler.config)
                     this.refresh()
                     sender.sendMessage("${ChatColor.GREEN}Added leaderboard entry for ${ChatColor.YELLOW}$displayName${ChatColor.GREEN} with mongo key \"${ChatColor.YELLOW}$key${ChatColor.GREEN}\" and a limit of ${ChatColor.YELLOW}$limit${ChatColor.GREEN}.")
                 }

             }

            }

    }

}
