/*
 * Supplies Bunkers data and menu pieces to the shared lobby code through the LobbyAdapter
 * contract. Game and profile lookups go to the engine's data and profile handlers. Blocking
 * queries are refused on the server main thread, so they must run from async tasks. Loaded
 * profiles stay in the inherited profiles map. The other methods build the Bunkers buttons, menus
 * and tab layout.
 */
package cc.fenlador.engine.adapter.bunkers

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.GameEngineAPI.GameMode
import cc.fenlador.engine.adapter.bunkers.menu.GameInfoMenu
import cc.fenlador.engine.adapter.bunkers.menu.element.GameElement
import cc.fenlador.engine.adapter.bunkers.menu.element.GameSeasonElement
import cc.fenlador.engine.adapter.bunkers.menu.element.GameSpectateElement
import cc.fenlador.engine.adapter.bunkers.menu.leaderboard.LeaderBoardElement
import cc.fenlador.engine.adapter.bunkers.tab.BunkersTabLayout
import cc.fenlador.engine.adapter.data.LobbyAdapter
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.game.data.type.BunkersGame
import cc.fenlador.engine.profile.data.type.BunkersProfile
import cc.fenlador.engine.server.data.GameServer
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.Menu
import net.frozenorb.qlib.tab.provider.LayoutProvider
import org.bukkit.Bukkit
import java.util.UUID

class BunkersAdapter(private val instance: GameEngine) : LobbyAdapter<BunkersProfile>(GameMode.BUNKERS) {

    /**
     * Unlike the other overloads, this one has no main-thread check, and it passes the handler's
     * Int-keyed map through unchanged.
     */
    override fun getGames(): HashMap<Int, ArrayList<Game>> {
        return GameEngine.instance.api.gameDataHandler.findByMode(GameMode.BUNKERS)
    }

    /**
     * Throws IllegalStateException when called on the main thread, as the UUID overloads below
     * also do.
     */
    override fun getGames(season: Int): Collection<Game> {
        if (Bukkit.isPrimaryThread()) {
            throw IllegalStateException("Cannot refresh on main thread.")
        }

        return GameEngine.instance.api.gameDataHandler.findByMode(GameMode.BUNKERS, season)
    }

    override fun getGames(uuid: UUID): HashMap<Int, ArrayList<Game>> {
        if (Bukkit.isPrimaryThread()) {
            throw IllegalStateException("Cannot query on main thread.")
        }

        return GameEngine.instance.api.gameDataHandler.findById(uuid, GameMode.BUNKERS)
    }

    override fun getGames(uuid: UUID, season: Int): Collection<Game> {
        if (Bukkit.isPrimaryThread()) {
            throw IllegalStateException("Cannot query on main thread.")
        }

        return GameEngine.instance.api.gameDataHandler.findById(uuid, GameMode.BUNKERS, season)
    }

    /**
     * A cached profile is returned on any thread; only a cache miss on the main thread throws.
     */
    override fun getProfile(uuid: UUID): BunkersProfile {
        if (profiles.containsKey(uuid)) {
            return profiles[uuid]!!
        }

        if (Bukkit.isPrimaryThread()) {
            throw IllegalStateException("Cannot query on main thread.")
        }

        // A missing profile becomes a new empty BunkersProfile, which is cached as well, so later
        // calls return that same object and skip the query.
        val toReturn = (instance.api.profileHandler.findById(uuid, GameMode.BUNKERS) as BunkersProfile?) ?: BunkersProfile(uuid)

        profiles[uuid] = toReturn
        return toReturn
    }

    /**
     * The cast throws ClassCastException if game is not a BunkersGame, and the info menu below
     * makes the same cast.
     */
    override fun getMatchButton(game: Game, games: Collection<Game>, cached: HashMap<Int, ArrayList<Game>>): Button {
        return GameElement(game as BunkersGame, games, cached)
    }

    override fun getMatchInfoMenu(game: Game, games: Collection<Game>, cached: HashMap<Int, ArrayList<Game>>): Menu {
        return GameInfoMenu(game as BunkersGame, games, cached)
    }

    override fun getSeasonButton(season: Int, games: Collection<Game>, cached: HashMap<Int, ArrayList<Game>>): Button {
        return GameSeasonElement(season, games, cached)
    }

    override fun getSpectateButton(server: GameServer): Button {
        return GameSpectateElement(server)
    }

    /**
     * Keys are menu slots 11 to 15, and each slot is bound to one stat name passed to
     * LeaderBoardElement.
     */
    override fun getLeaderboardButtons(): Map<Int, Button> {
        val toReturn = hashMapOf<Int, Button>()
        toReturn[11] = LeaderBoardElement("oresMined")
        toReturn[12] = LeaderBoardElement("kills")
        toReturn[13] = LeaderBoardElement("totalWins")
        toReturn[14] = LeaderBoardElement("deaths")
        toReturn[15] = LeaderBoardElement("playTime")

        return toReturn
    }

    override fun getTabLayout(): LayoutProvider {
        return BunkersTabLayout
    }

    override fun isDuelSupported(): Boolean {
        return true
    }

}
