/*
 * Checks what the engine does at start-up and for each lobby player. It covers the enabled state,
 * the peaceful world and the registered BungeeCord channel, the join hotbar and solo party, the
 * cleanup on quit, the double jump, and the BungeeCord Connect message.
 */
package cc.fenlador.engine

import cc.fenlador.engine.util.BungeeUtil
import org.bukkit.Bukkit
import org.bukkit.Difficulty
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {

    @Test
    fun `enable loads the engine in a peaceful world`() {
        Lobby.run()
        assertTrue(GameEngine.instance.isEnabled)
        assertEquals(Difficulty.PEACEFUL, Bukkit.getServer().worlds.first().difficulty)
        assertTrue(Bukkit.getServer().messenger.isOutgoingChannelRegistered(GameEngine.instance, "BungeeCord"))
    }

    @Test
    fun `a joining player gets a solo party and the lobby hotbar`() {
        val out = Lobby.run("join hotbar1", "hotbar1 look")
        assertTrue(out.contains("[hotbar1]   0: INK_SACK:8 » Join Queue «"), out.toString())
        assertTrue(out.contains("[hotbar1]   4: WATCH » Spectate Game «"))
        assertTrue(out.contains("[hotbar1]   8: EMERALD » Leaderboard «"))
        assertTrue(out.none { it.contains("Rejoin") })
        val uuid = Bukkit.getPlayer("hotbar1").uniqueId
        // Exactly one party is made up of just this player.
        assertEquals(1, GameEngine.instance.partyHandler.cache.count { it.members == listOf(uuid) })

        Lobby.run("hotbar1 say /gamequeue")
        GameEngine.instance.adapterHandler.adapter.getProfile(uuid)
        assertTrue(GameEngine.instance.queueHandler.isQueued(Bukkit.getPlayer("hotbar1")) && GameEngine.instance.adapterHandler.adapter.profiles.containsKey(uuid))
        // Quitting removes the player's party, queue entry and profile.
        Lobby.run("quit hotbar1")
        assertTrue(GameEngine.instance.partyHandler.cache.none { it.members.contains(uuid) })
        assertTrue(GameEngine.instance.queueHandler.cache.isEmpty())
        assertTrue(!GameEngine.instance.adapterHandler.adapter.profiles.containsKey(uuid))
    }

    @Test
    fun `a double jump launches forward and up once before landing`() {
        val launch = Lobby.run("join jumper", "jumper jump")
        // The launch sets the velocity to 1.00 up and 1.50 forward and switches flight off, so the
        // jump cannot be repeated in the air.
        assertTrue(launch.last().matches(Regex(".*in the air.*velocity -?0.00,1.00,1.50, flight not allowed")), launch.toString())
        val again = Lobby.run("wait 2", "jumper jump")
        // A second jump before landing does not give that launch velocity again.
        assertTrue(!again.last().contains("1.00,1.50") && again.last().contains("in the air"), again.toString())
        val landed = Lobby.run("wait 60", "jumper look")
        // Landing switches flight back on, which allows the next double jump.
        assertTrue(landed.any { it.contains("position: is on the ground") && it.contains("flight allowed") }, landed.toString())
        Lobby.run("quit jumper")
    }

    @Test
    fun `sendToServer sends Connect on BungeeCord`() {
        Lobby.run("join bungee")
        // Runs the call on the main thread and returns the lines it printed.
        val out = Lobby.onMain { BungeeUtil.sendToServer(Bukkit.getPlayer("bungee"), "bunkers-7") }
        assertEquals(listOf("* bungee sends on BungeeCord: Connect bunkers-7"), out)
        Lobby.run("quit bungee")
    }
}
