package cc.fenlador.engine.listener

import cc.fenlador.engine.GameEngine
import org.bukkit.GameMode
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerMoveEvent
import org.bukkit.event.player.PlayerToggleFlightEvent

/**
 * Flight is allowed in the lobby only so that the second jump reaches [onToggleFlight], which turns
 * it into a launch; it is given back on landing. Creative players keep their own flight.
 */
class DoubleJumpListener(private val instance: GameEngine) : Listener {

    @EventHandler
    private fun onPlayerJoin(event: PlayerJoinEvent) {
        if (event.player.gameMode != GameMode.CREATIVE) {
            event.player.allowFlight = true
        }
    }

    @EventHandler
    private fun onToggleFlight(event: PlayerToggleFlightEvent) {
        val player = event.player

        if (player.gameMode == GameMode.CREATIVE) {
            return
        }

        event.isCancelled = true
        player.allowFlight = false
        player.isFlying = false
        player.velocity = player.location.direction.multiply(1.5).setY(1.0)
    }

    @EventHandler
    private fun onPlayerMove(event: PlayerMoveEvent) {
        val player = event.player

        if (player.gameMode != GameMode.CREATIVE && !player.allowFlight && player.isOnGround) {
            player.allowFlight = true
        }
    }
}
