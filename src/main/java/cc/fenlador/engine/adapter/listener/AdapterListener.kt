/*
 * When a player quits, removes their cached profile from the active adapter's map. It runs at
 * MONITOR priority, so other quit handlers run first.
 */
package cc.fenlador.engine.adapter.listener

import cc.fenlador.engine.GameEngine
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent

class AdapterListener(private val instance: GameEngine) : Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    private fun onPlayerQuit(event: PlayerQuitEvent) {
        instance.adapterHandler.adapter.profiles.remove(event.player.uniqueId)
    }
}
