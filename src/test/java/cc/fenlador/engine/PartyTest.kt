/*
 * Covers the party commands through the console: invite, join and accept, info, kick, leader and
 * promote, leave, open, disband and chat, plus the hand-over when a leader quits. Each test joins
 * its own players through LobbyTest and forms parties with the party helper. It then checks the
 * lines each player is sent, and several tests read partyHandler directly to confirm membership.
 */
package cc.fenlador.engine

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PartyTest : LobbyTest() {

    /**
     * Returns the names of the members of the player's party, with the leader first.
     */
    private fun members(player: String) = GameEngine.instance.partyHandler.findById(org.bukkit.Bukkit.getPlayer(player).uniqueId).findMembers().map { it.name }

    @Test
    fun `invite sends a clickable invite, only from the leader, and to everyone for operators`() {
        join("pia op", "pib", "pic", "pid")
        val out = Lobby.run("pia say /p invite pib")
        assertTrue(out.contains("[pib] pia has invited you to their party, click here to join!"), out.toString())
        assertTrue(out.contains("[pib]   (click \"here\": /party join pia)"))
        assertTrue(out.contains("[pia] pib has been invited to the party."))
        // A second invite to the same player is refused.
        assertTrue(Lobby.run("pia say /p invite pib").contains("[pia] pib has already been invited."))
        assertTrue(Lobby.run("pia say /p invite nobody").contains("[pia] No player with the name nobody found."))

        party("pia", "pib")
        assertTrue(Lobby.run("pib say /p invite pic").contains("[pib] You are not the leader of this party."))
        // An operator invites every online player with **, and the existing members are told.
        val all = Lobby.run("pia say /party invite **")
        assertTrue(all.contains("[pic] pia has invited you to their party, click here to join!") && all.contains("[pid]   (click \"here\": /party join pia)"), all.toString())
        assertTrue(all.contains("[pib] pia has invited all online players."))
        // For a player who is not an operator, ** is treated as a player name.
        assertTrue(Lobby.run("pic say /party invite **").contains("[pic] No player with the name ** found."))
    }

    @Test
    fun `join needs an invite or an open party, and a party holds five`() {
        join("pja", "pjb", "pjc", "pjd", "pje", "pjf", "pjg")
        // Alone, pja has only a party of one, which join treats as no party.
        assertTrue(Lobby.run("pjb say /party join pja").contains("[pjb] pja is not in a party!"))
        party("pja", "pjb")
        // accept works like join and finds the party through any member, here pjb. It is refused
        // without an invite unless the party is open.
        assertTrue(Lobby.run("pjc say /p accept pjb").contains("[pjc] You have not been invited this party."))
        Lobby.run("pja say /party open")
        val out = Lobby.run("pjc say /p accept pjb")
        assertTrue(out.contains("[pja] pjc has joined the party!") && out.contains("[pjc] You have joined pja's party!"), out.toString())
        party("pja", "pjd", "pje")
        // Five members fill the party, so a sixth is refused.
        assertEquals(listOf("pja", "pjb", "pjc", "pjd", "pje"), members("pja"))
        assertTrue(Lobby.run("pjf say /party join pja").contains("[pjf] This party is full."))
    }

    @Test
    fun `info shows the leader and members of anyone's party`() {
        join("pka", "pkb", "pkc", "pkd")
        assertTrue(Lobby.run("pka say /party info").contains("[pka] You are not in a party!"))
        assertTrue(Lobby.run("pka say /party info pkc").contains("[pka] pkc is not in a party!"))
        party("pka", "pkb", "pkc")
        val out = Lobby.run("pkd say /p info pkb")
        assertTrue(out.contains("[pkd] Leader: pka") && out.contains("[pkd] Members: pkb, pkc"), out.toString())
        // isInParty is false for a player who is alone in a party of their own.
        assertTrue(GameEngine.instance.partyHandler.isInParty(Lobby.uuid("pkb")))
        assertFalse(GameEngine.instance.partyHandler.isInParty(Lobby.uuid("pkd")))
    }

    @Test
    fun `kick removes a member into a party of their own`() {
        join("pla", "plb", "plc")
        party("pla", "plb", "plc")
        assertTrue(Lobby.run("plb say /party kick plc").contains("[plb] You are not the leader of this party."))
        val out = Lobby.run("pla say /party kick plc")
        assertTrue(out.contains("[plc] You have been kicked from the party.") && out.contains("[plb] plc has been kicked from the party."), out.toString())
        // The kicked player is left alone in a new party, so a second kick finds them gone.
        assertEquals(listOf("plc"), members("plc"))
        assertTrue(Lobby.run("pla say /party kick plc").contains("[pla] plc is not in your party!"))
    }

    @Test
    fun `leader passes the party on`() {
        join("pma", "pmb", "pmc")
        party("pma", "pmb")
        assertTrue(Lobby.run("pma say /p promote pma").contains("[pma] You are already the leader of this party."))
        // promote and leader act alike, and both refuse the current leader or a player outside the
        // party.
        assertTrue(Lobby.run("pma say /p leader pmc").contains("[pma] pmc is not in your party!"))
        assertTrue(Lobby.run("pma say /party leader pmb").contains("[pma] pmb has been promoted to the party leader."))
        assertTrue(Lobby.run("pma say /party kick pmb").contains("[pma] You are not the leader of this party."))
        join("pmd")
        // pmc joining pmd's party takes pmc out of pmb's party, and pmb stays leader there.
        Lobby.run("pmb say /party invite pmc", "pmc say /party join pmb", "pmd say /party invite pmc", "pmc say /party join pmd")
        assertTrue(Lobby.run("pma say /party info").contains("[pma] Leader: pmb"))
    }

    @Test
    fun `leave tells the rest and gives the leaver a party of their own`() {
        join("pna", "pnb", "pnc")
        assertTrue(Lobby.run("pnb say /party leave").contains("[pnb] You are not in a party!"))
        party("pna", "pnb", "pnc")
        val out = Lobby.run("pnb say /party leave")
        // Only the others are told; the leaver is not sent news of their own leaving.
        assertTrue(out.contains("[pna] pnb has left the party.") && out.none { it.startsWith("[pnb] pnb has left") }, out.toString())
        assertEquals(listOf("pna", "pnc"), members("pna"))
        assertEquals(listOf("pnb"), members("pnb"))
        party("pna", "pnb")
        Lobby.run("pna say /party leave")
        // When the leader pna leaves, pnc, who joined before pnb, takes over.
        assertTrue(Lobby.run("pnc say /party info").contains("[pnc] Leader: pnc"))
    }

    @Test
    fun `a leader who disconnects hands the party on and leaves no party behind`() {
        join("pxa", "pxb", "pxc")
        party("pxa", "pxb", "pxc")
        // A leader's quit hands the party to the next member.
        assertTrue(Lobby.run("quit pxa", "pxb say /party info").contains("[pxb] Leader: pxb"))
        Lobby.run("join pxa")
        // After rejoining, pxa is in exactly one cached party, so no old party still lists them.
        assertEquals(1, GameEngine.instance.partyHandler.cache.count { it.members.contains(Lobby.uuid("pxa")) })
    }

    @Test
    fun `open toggles the privacy, for the leader only`() {
        join("poa", "pob")
        assertTrue(Lobby.run("poa say /party open").contains("[poa] You are not in a party!"))
        party("poa", "pob")
        assertTrue(Lobby.run("pob say /party open").contains("[pob] You are not the leader of this party."))
        // Each open from the leader flips the privacy, and members are told.
        assertTrue(Lobby.run("poa say /party open").contains("[pob] The party privacy has been set to open."))
        assertTrue(Lobby.run("poa say /party open").contains("[pob] The party privacy has been set to closed."))
    }

    @Test
    fun `disband splits everyone up`() {
        join("ppa", "ppb", "ppc")
        party("ppa", "ppb", "ppc")
        assertTrue(Lobby.run("ppb say /party disband").contains("[ppb] You are not the leader of this party."))
        // After a disband, each member is alone in a new party and free to join others.
        assertTrue(Lobby.run("ppa say /party disband").contains("[ppc] The party has been disbanded."))
        listOf("ppa", "ppb", "ppc").forEach { assertEquals(listOf(it), members(it)) }
        assertTrue(Lobby.run("ppc say /party invite ppa", "ppa say /party join ppc").contains("[ppa] You have joined ppc's party!"))
    }

    @Test
    fun `chat prefixes and the toggle pick party or public chat`() {
        join("pqa", "pqb", "pqc")
        assertTrue(Lobby.run("pqa say /party chat").contains("[pqa] You are not in a party!"))
        party("pqa", "pqb")
        val party = Lobby.run("pqa say @ hi team")
        assertEquals(listOf("[pqa] (Party) pqa: hi team", "[pqb] (Party) pqa: hi team"), party)
        // The leader pqa talks publicly without a prefix, while pqb, who joined, talks to the
        // party until the toggle. A "!" prefix sends a single message publicly.
        assertEquals(listOf("[pqa] <pqa> hello", "[pqb] <pqa> hello", "[pqc] <pqa> hello"), Lobby.run("pqa say hello"))
        assertEquals(listOf("[pqa] <pqb> all", "[pqb] <pqb> all", "[pqc] <pqb> all"), Lobby.run("pqb say !all"))
        assertEquals(listOf("[pqa] (Party) pqb: team", "[pqb] (Party) pqb: team"), Lobby.run("pqb say team"))
        assertTrue(Lobby.run("pqb say /p chat").contains("[pqb] You are now talking in public chat."))
        // After the toggle, pqb's message reaches all three players.
        assertEquals(3, Lobby.run("pqb say public").size)
        assertEquals(listOf("[pqb] You must supply a message."), Lobby.run("pqb say @"))
        // A percent sign in the message comes through as typed.
        assertEquals(listOf("[pqa] (Party) pqb: 100% sure", "[pqb] (Party) pqb: 100% sure"), Lobby.run("pqb say @100% sure"))
    }
}
