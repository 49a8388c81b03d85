/*
 * Drives the spectate, games and game history menus through the console, opening them by item or
 * command and reading their slots and lore with look. Games come either from heartbeats on the
 * Redis channel or from records written through gameDataHandler. The spectate test deletes its
 * server afterwards.
 */
package cc.fenlador.engine

import cc.fenlador.engine.game.data.type.BunkersGame
import cc.fenlador.engine.profile.data.type.BunkersProfile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MenuTest : LobbyTest() {

    /**
     * A game recorded as a game server records it: the player on Red, which won, with a rival on Blue.
     */
    private fun record(player: String, map: String) {
        val id = Lobby.uuid(player)
        val rival = Lobby.uuid("rival")
        val teams = arrayListOf(BunkersGame.Team("Red", "§c", 3.0, arrayListOf(id)), BunkersGame.Team("Blue", "§9", -1.5, arrayListOf(rival)))
        // The 754321 ms length shows as Time 12:34. The winner given as "red" counts as a win for
        // team Red and the player. The rival has 4 deaths, and the player has 12 ores and the Bard
        // class.
        GameEngine.instance.api.gameDataHandler.update(BunkersGame(754321L, map, teams, hashMapOf(id to 4), hashMapOf(rival to 4), hashMapOf(), hashMapOf(id to 12), hashMapOf(id to BunkersProfile.PvPClass.BARD), "red", null))
        Thread.sleep(2)
    }

    @Test
    fun `the spectate item lists games in progress and sends a click there`() {
        join("msa")
        assertEquals(listOf("[msa] There are no games to spectate!"), Lobby.run("msa use 4"))
        // GAME_TIME 90500 ms shows as 01:30, and CAP_ZONE_TIME 300 shows as 05:00.
        Lobby.heartbeat("spec-1", "IN_PROGRESS", listOf("msb"), "{\"GAME_TIME\":90500,\"RED_DTR\":\"3.0\",\"BLUE_DTR\":\"2.0\",\"GREEN_DTR\":\"1.0\",\"YELLOW_DTR\":\"0.5\",\"CAP_ZONE_DATA\":{\"CAP_ZONE_NAME\":\"Koth\",\"CAP_ZONE_TIME\":300}}")
        val menu = Lobby.run("wait 5", "msa use 4", "msa look")
        assertTrue(menu.contains("[msa] menu \"Spectatable Games - 1/1\" (18 slots):"), menu.toString())
        val lore = menu.dropWhile { it != "[msa]   9: WATCH spec-1" }.take(13).map { it.substringAfter("[msa]       ") }
        // These lore lines hold the time, the players out of 20, the four teams' DTR and the cap
        // zone.
        assertEquals(listOf("Time: 01:30", "Players: 1/20", " ", "Red: 3.0", "Blue: 2.0", "Green: 1.0", "Yellow: 0.5", " ", "Koth: 05:00"), lore.subList(2, 11), menu.toString())
        assertTrue(lore.contains("Click to spectate."))
        // Clicking the game asks the proxy to connect the player to that server id.
        assertEquals(listOf("* msa sends on BungeeCord: Connect spec-1"), Lobby.run("msa click 9"))
        // Deleting the server keeps it out of the spectate menu for later tests.
        Lobby.delete("spec-1")
    }

    @Test
    fun `games opens the season menu of every game, for those with the permission`() {
        join("mga op", "mgb")
        record("mga", "Castle")
        // Without the permission the command is refused. With it, season 3 shows mga's one win, 12
        // ores and one game.
        assertTrue(Lobby.run("mgb say /games").contains("[mgb] I'm sorry, but you do not have permission to perform this command."))
        val seasons = Lobby.run("mga say /games", "wait 5", "mga look")
        assertTrue(seasons.contains("[mga] menu \"Game History\" (27 slots):"), seasons.toString())
        assertTrue(seasons.containsAll(listOf("[mga]   12: BEACON Season 3", "[mga]       Wins: 1", "[mga]       Ores Mined: 12", "[mga]       Games Played: 1")))
        assertTrue(Lobby.run("mga click 12", "mga look").any { it.startsWith("[mga] menu \"Game History - 1/") })
    }

    @Test
    fun `gamehistory pages one player's games, newest first, down to one game's info and back`() {
        join("mha", "mhb", "mhc op")
        (1..19).forEach { record("mha", "m$it") }
        Lobby.run("mha say /gamehistory", "wait 5", "mha click 12")
        val first = Lobby.run("mha look")
        // Page 1 starts with the newest game, m19. "Map: m1" matches only the oldest game exactly,
        // and that game lands on page 2.
        assertTrue(first.contains("[mha] menu \"Game History - 1/2\" (27 slots):") && first.contains("[mha]       Map: m19") && !first.contains("[mha]       Map: m1"), first.toString())
        assertTrue(first.containsAll(listOf("[mha]       Time: 12:34", "[mha]       Winners: Red")))
        val second = Lobby.run("mha click 8", "mha look")
        assertTrue(second.contains("[mha] menu \"Game History - 2/2\" (18 slots):") && second.contains("[mha]       Map: m1"), second.toString())
        val info = Lobby.run("mha click 9", "mha look")
        assertTrue(info.contains("[mha] menu \"Game Info\" (54 slots):"), info.toString())
        // The info menu lists each team with its DTR and members, tags mha with Bard, and shows
        // the rival's 4 deaths under Blue.
        assertTrue(info.containsAll(listOf("[mha]   10: WOOL Red", "[mha]       DTR: 3.0", "[mha]   11: SKULL_ITEM:3 mha [Bard]", "[mha]   12: DIAMOND_HELMET PvP Classes", "[mha]       Bard: 1", "[mha]   19: WOOL Blue", "[mha]       Kills: 0", "[mha]       Deaths: 4")))
        // Slot 49 returns to the first history page.
        assertTrue(Lobby.run("mha click 49", "mha look").contains("[mha] menu \"Game History - 1/2\" (27 slots):"))

        // mhb is not an operator, so the name given is ignored and mhb's own empty history is
        // reported.
        assertEquals(listOf("[mhb] You have not played any games yet!"), Lobby.run("mhb say /matchhistory mha", "wait 5"))
        assertEquals(listOf("[mhc] mhb has not played any games yet!"), Lobby.run("mhc say /gamehistory mhb", "wait 5"))
        assertTrue(Lobby.run("mhc say /gamehistory mha", "wait 5", "mhc click 12", "mhc look").contains("[mhc] menu \"Game History - 1/2\" (27 slots):"))
    }
}
