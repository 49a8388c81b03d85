/*
 * Opens the game season menu with either every recorded game or one player's games. Both commands
 * fetch games from the adapter inside an asynchronous task and report an empty result in chat from
 * that task. Otherwise they schedule the menu back onto the main thread.
 */
package cc.fenlador.engine.command

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.adapter.menu.GameSeasonMenu
import kotlin.jvm.JvmStatic
import net.frozenorb.qlib.command.Command
import net.frozenorb.qlib.command.Param
import net.frozenorb.qlib.util.UUIDUtils
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player
import java.util.UUID

object GameHistoryCommand {

    @JvmStatic
    @Command(names = ["games"], permission = "engine.command.games")
    fun execute(player: Player) {
        // The lookup runs off the main server thread, and the menu is opened back on the main
        // thread.
        Bukkit.getScheduler().runTaskAsynchronously(GameEngine.instance, Runnable {
            val games = GameEngine.instance.adapterHandler.adapter.getGames()

            // The result counts as empty when every value collection is empty, which includes a
            // map with no entries at all.
            if (games.values.all { it.isEmpty() }) {
                player.sendMessage("${ChatColor.RED}No games have been played so far!")
                return@Runnable
            }

            Bukkit.getScheduler().runTask(GameEngine.instance, Runnable { GameSeasonMenu(games).openMenu(player) })
        })
    }

    @JvmStatic
    @Command(names = ["gamehistory", "matchhistory"], permission = "")
    fun execute(player: Player, @Param(name = "player", defaultValue = "self") uuid: UUID) {
        Bukkit.getScheduler().runTaskAsynchronously(GameEngine.instance, Runnable {
            var target = uuid

            // A sender without the games permission can only see their own history, so a request
            // for someone else silently shows the sender's own games instead.
            if (player.uniqueId != target && !player.hasPermission("engine.command.games")) {
                target = player.uniqueId
            }

            val games = GameEngine.instance.adapterHandler.adapter.getGames(target)
            if (games.values.all { it.isEmpty() }) {
                // The target is named only when it is another player, and that name lookup runs
                // inside the async task.
                if (player.uniqueId != target) {
                    player.sendMessage("${ChatColor.RED}${UUIDUtils.name(target)} has not played any games yet!")
                    return@Runnable
                }

                player.sendMessage("${ChatColor.RED}You have not played any games yet!")
                return@Runnable
            }

            Bukkit.getScheduler().runTask(GameEngine.instance, Runnable { GameSeasonMenu(games).openMenu(player) })
        })
    }
}
