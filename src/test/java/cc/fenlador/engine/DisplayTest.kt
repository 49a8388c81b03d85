/*
 * Reads what players see on the sidebar, nametags and tab list from the console's look output, for
 * players who join for each test.
 */
package cc.fenlador.engine

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DisplayTest : LobbyTest() {

    /**
     * Waits 12 ticks so the displays update, then keeps only the lines after "[player] title:"
     * that carry that section's three-space indent, with the prefix removed.
     */
    private fun section(player: String, title: String) = Lobby.run("wait 12", "$player look").dropWhile { it != "[$player] $title:" }.drop(1).takeWhile { it.startsWith("[$player]   ") }.map { it.substringAfter("[$player]   ") }

    @Test
    fun `the sidebar shows the reboot countdown, online, queue, pause, queue dots and ranked mode`() {
        join("dsa op", "dsb")
        val line = "-".repeat(20)
        assertEquals(listOf("MC-Market ┃ Bunkers", line, "Online: 2", "Queue: 0", line), section("dsb", "sidebar"))
        Lobby.run("reboot 125", "dsa say /gamequeue pause", "dsa say /gamequeue ranked", "dsb say /gamequeue", "wait 12")
        val sidebar = section("dsb", "sidebar")
        // A reboot of 125 seconds shows as 02:05, or as 02:04 once the wait has crossed a second.
        assertTrue(sidebar[0].matches(Regex("MC-Market ┃ 02:0[45]")), sidebar.toString())
        // The queue line's trailing dots change over time, so they are trimmed before the
        // comparison.
        assertEquals(listOf("Queue: 1", " ", "In Queue"), sidebar.subList(3, 6).map { it.trimEnd('.') })
        assertEquals(listOf(" ", "Ranked Mode", line), sidebar.takeLast(3))
        assertTrue(section("dsa", "sidebar").containsAll(listOf("Paused", "Ranked Mode")))
        // dsa, the operator who paused the queue, sees Paused, and dsb does not.
        assertTrue("Paused" !in sidebar)
        // Pause and ranked are toggled back, because they are lobby state that later tests share.
        Lobby.run("dsa say /gamequeue pause", "dsa say /gamequeue ranked", "reboot 1")
    }

    @Test
    fun `party members show with a blue star`() {
        join("dna", "dnb", "dnc")
        party("dna", "dnb")
        assertEquals(listOf("dna", "✦dnb", "dnc"), section("dna", "nametags"))
        assertEquals(listOf("dna", "dnb", "dnc"), section("dnc", "nametags"))
    }

    @Test
    fun `the tab list shows counts, the party leader first, the others in a grid and the footer`() {
        join("dta", "dtb", "dtc", "dtd", "dte", "dtf", "dtg")
        party("dtb", "dta")
        val tab = section("dta", "tab list").map { it.replace(Regex(" +"), " ") }
        assertEquals(listOf(" | Bunkers", "Online: 7 | Your Party | Queue: 0", " | ✦dtb", " | ✦dta", "dtc | dtd | dte", "dtf | dtg", "store.example | | ts.example"), tab)
    }
}
