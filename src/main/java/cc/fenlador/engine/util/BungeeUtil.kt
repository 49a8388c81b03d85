/*
 * Asks the proxy to move a player by sending a "Connect" plugin message, made of the subchannel
 * name and then the target server name, on the BungeeCord channel.
 */
package cc.fenlador.engine.util

import cc.fenlador.engine.GameEngine
import com.google.common.io.ByteStreams
import org.bukkit.entity.Player

object BungeeUtil {

    const val PROXY_CHANNEL = "BungeeCord"

    @JvmStatic
    fun sendToServer(player: Player, server: String) {
        try {
            val out = ByteStreams.newDataOutput()
            out.writeUTF("Connect")
            out.writeUTF(server)
            player.sendPluginMessage(GameEngine.instance, PROXY_CHANNEL, out.toByteArray())
        } catch (e: Exception) {
            // Failures are only printed, so the caller is never told the request was not sent.
            e.printStackTrace()
        }
    }

}
