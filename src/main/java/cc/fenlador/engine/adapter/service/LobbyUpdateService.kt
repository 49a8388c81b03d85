/*
 * Runs as a Bukkit task that broadcasts a refresh notice to every online player and then calls
 * refresh on each leaderboard in the adapter handler's config, in config order.
 */
package cc.fenlador.engine.adapter.service

import cc.fenlador.engine.GameEngine
import com.google.common.collect.HashBasedTable
import com.google.common.collect.Tables
import org.bukkit.ChatColor
import org.bukkit.scheduler.BukkitRunnable
import java.util.UUID

class LobbyUpdateService(private val instance: GameEngine) : BukkitRunnable() {

    /** Adapter/Leaderboard Functions **/
    val leaderboard = Tables.synchronizedTable(HashBasedTable.create<String, Int, Pair<UUID, Pair<String, String>>>())

    override fun run() {
        instance.server.broadcastMessage("${instance.api.mode.prefix}${ChatColor.GREEN} Leaderboards have been refreshed.")
        for (entry in instance.adapterHandler.config.leaderboards) {
            entry.refresh()
        }
    }

}
