/*
 * Refreshes every configured leaderboard on command and announces this to the whole server.
 */
package cc.fenlador.engine.adapter.command

import cc.fenlador.engine.GameEngine

import net.frozenorb.qlib.command.Command

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object LeaderBoardRefreshCommand
{

    @JvmStatic
    @Command(names = ["leaderboard refresh"], permission = "engine.command.leaderboard.refresh")
    fun execute(sender: Player)
    {


        // Runs as an async task. The broadcast goes out before the loop, so players see it before
        // any entry has refreshed.
        Bukkit.getScheduler().runTaskAsynchronously(GameEngine.instance) {

            GameEngine.instance.server.broadcastMessage("${GameEngine.instance.api.mode.prefix}${ChatColor.GREEN} Leaderboards have been refreshed.")
            GameEngine.instance.adapterHandler.config.leaderboards.forEach { it.refresh() }

        }

    }

}
