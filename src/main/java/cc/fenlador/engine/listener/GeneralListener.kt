package cc.fenlador.engine.listener

import cc.fenlador.engine.GameEngine
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

class GeneralListener(private val instance: GameEngine) : Listener {

    /**
     * The party listener gives the player a solo party first (LOWEST), so the items see it.
     */
    @EventHandler
    private fun onPlayerJoin(event: PlayerJoinEvent) {
        instance.itemHandler.refreshItems(event.player)
    }
}
