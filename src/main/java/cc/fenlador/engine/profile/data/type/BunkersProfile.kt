/*
 * Bunkers profile holding win, loss, kill, ore and play-time counters, plus per-ore and per-class
 * maps whose helpers treat missing entries as zero.
 */
package cc.fenlador.engine.profile.data.type

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.profile.data.Profile
import java.util.UUID

class BunkersProfile(uuid: UUID) : Profile(uuid, GameEngineAPI.GameMode.BUNKERS) {

    var normalWins = 0
    var normalLosses = 0

    var rankedWins = 0
    var rankedLosses = 0

    /**
     * This is stored on its own, and nothing here adds the normal and ranked wins into it.
     */
    var totalWins = 0

    var totalLosses = 0

    var kills = 0
    var deaths = 0

    var playTime = 0L
    var oresMined = 0
    var gamesPlayed = 0

    var oresTypeMined = HashMap<Ore, Int>()

    var classPlayTime = HashMap<PvPClass, Long>()

    fun getOresMined(ore: Ore): Int {
        return oresTypeMined[ore] ?: 0
    }

    /**
     * The sort is stable, so ties keep enum order: equal Bard and Diamond times give "Bard", while
     * {DIAMOND=5} gives "Diamond".
     */
    fun getPrimaryClass(): String {
        if (classPlayTime.isEmpty()) return "N/A"

        // Class with the most play time, unplayed classes counting as zero
        return PvPClass.values()
            .associate { it to (classPlayTime[it] ?: 0L) }
            .entries
            .sortedByDescending { it.value }
            .firstOrNull()?.key?.displayName ?: "N/A"
    }

    enum class Ore(val displayName: String) {
        COAL("COAL"),
        IRON("Iron"),
        GOLD("Gold"),
        DIAMOND("Diamond"),
        EMERALD("Emerald")
    }

    enum class PvPClass(val displayName: String) {
        BARD("Bard"),
        DIAMOND("Diamond")
    }
}
