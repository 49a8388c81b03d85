/*
 * Sets up the lobby side of the engine when constructed. It loads the adapter config, picks the
 * adapter for the engine's current game mode and installs that adapter's tab layout. It then
 * registers the leaderboard commands and the listener, and starts the lobby update service on an
 * async repeating timer.
 */
package cc.fenlador.engine.adapter

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.GameEngineAPI.GameMode
import cc.fenlador.engine.adapter.bunkers.BunkersAdapter
import cc.fenlador.engine.adapter.command.LeaderBoardAddCommand
import cc.fenlador.engine.adapter.command.LeaderBoardRefreshCommand
import cc.fenlador.engine.adapter.data.LobbyAdapter
import cc.fenlador.engine.adapter.data.config.AdapterConfig
import cc.fenlador.engine.adapter.listener.AdapterListener
import cc.fenlador.engine.adapter.service.LobbyUpdateService
import cc.fenlador.engine.util.ConfigUtil
import net.frozenorb.qlib.command.FrozenCommandHandler
import net.frozenorb.qlib.tab.FrozenTabHandler
import org.bukkit.ChatColor

class AdapterHandler(private val instance: GameEngine) {

    val config = ConfigUtil.register("config", instance.name, instance.dataFolder, AdapterConfig()) as AdapterConfig
    val service = LobbyUpdateService(instance)
    /**
     * Only BUNKERS has an adapter, so every other mode has no entry.
     */
    val adapters = hashMapOf<GameMode, LobbyAdapter<*>>(
        GameMode.BUNKERS to BunkersAdapter(instance)
    )

    /**
     * The lookup runs on every read, and the !! throws a NullPointerException if the current mode
     * has no adapter.
     */
    val adapter: LobbyAdapter<*> get() {
        return adapters[instance.api.mode]!!
    }

    init {
        // This init block runs after the property initializers above, so adapters is already
        // filled when adapter is read.
        FrozenTabHandler.setLayoutProvider(adapter.getTabLayout())
        FrozenCommandHandler.registerClass(LeaderBoardAddCommand::class.java)
        FrozenCommandHandler.registerClass(LeaderBoardRefreshCommand::class.java)
        // The task starts with no delay and repeats every 6000 ticks, which is five minutes at the
        // nominal 20 ticks per second.
        this.service.runTaskTimerAsynchronously(instance, 0L, 6000L)

        instance.server.pluginManager.registerEvents(AdapterListener(instance), instance)
    }

    companion object {
        /**
         * Colors for the top three ranks, keyed 1 to 3.
         */
        val TOP_COLORS = hashMapOf(
            1 to ChatColor.DARK_GREEN,
            2 to ChatColor.GREEN,
            3 to ChatColor.GOLD
        )
    }
}
