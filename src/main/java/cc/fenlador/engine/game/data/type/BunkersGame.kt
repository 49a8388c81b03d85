/*
 * Records one Bunkers match as per-player stat maps keyed by UUID, together with the teams, map,
 * winner name and the UUID held in kothControlledBy. The stat getters read those maps and fall
 * back to 0 or "N/A" for players without an entry. Winner lookups resolve the stored winner name
 * against the team list.
 */
package cc.fenlador.engine.game.data.type

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.profile.data.type.BunkersProfile
import java.util.UUID

/**
 * Each instance gets a fresh random id and the BUNKERS mode, so the caller never supplies either.
 */
class BunkersGame(time: Long,
                   val map: String,
                   val teams: ArrayList<Team>,
                   val kills: HashMap<UUID, Int>,
                   val deaths: HashMap<UUID, Int>,
                   val playTime: HashMap<UUID, Long>,
                   val oresMined: HashMap<UUID, Int>,
                   val primaryClass: HashMap<UUID, BunkersProfile.PvPClass>,
                  val winner: String?,
                  val kothControlledBy: UUID?
    ) : Game(UUID.randomUUID(), GameEngineAPI.GameMode.BUNKERS, time) {

    fun getKills(player: UUID) = this.kills[player] ?: 0
    fun getDeaths(player: UUID) = this.deaths[player] ?: 0

    fun getWinningTeam() : Team? {
        // Compares names ignoring case and takes the first match; a null winner or an unmatched
        // name yields null.
        return if(winner == null) null else teams.firstOrNull { it.name.equals(winner, true) }
    }

    fun getOresMined(uuid: UUID) = oresMined[uuid] ?: 0

    fun getPrimaryClass(uuid: UUID) =  primaryClass[uuid]?.displayName ?: "N/A"

    fun getPlayers(): List<UUID> {
        // Joins every team's players in team order; a UUID listed on two teams appears twice.
        return teams.flatMap { it.players }.toMutableList()
    }

    fun getWinners(): List<UUID> {
        // Empty when no winning team is found.
        return getWinningTeam()?.players?.toMutableList() ?: ArrayList<UUID>()
    }

    class Team(val name: String, val color: String, val dtr: Double, val players: ArrayList<UUID>)

}
