/*
 * Defines the mode-specific hooks the engine needs for lobby features: where game history comes
 * from, how a profile is loaded, and how the menu buttons, leaderboard buttons and tab layout are
 * built. The history menus get the active adapter through the adapter handler. They pass the same
 * season-keyed game map along as `cached`, so buttons and menus can rebuild the season view
 * without querying again.
 */
package cc.fenlador.engine.adapter.data

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.game.data.Game
import cc.fenlador.engine.profile.data.Profile
import cc.fenlador.engine.server.data.GameServer
import net.frozenorb.qlib.menu.Button
import net.frozenorb.qlib.menu.Menu
import net.frozenorb.qlib.tab.provider.LayoutProvider
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

abstract class LobbyAdapter<ProfileType: Profile>(
    val mode: GameEngineAPI.GameMode
) {
    /**
     * Profiles are keyed by player UUID in a concurrent map. AdapterListener removes a player's
     * entry when they quit.
     */
    val profiles = ConcurrentHashMap<UUID, ProfileType>()

    abstract fun getGames(): HashMap<Int, ArrayList<Game>>

    abstract fun getGames(season: Int): Collection<Game>

    abstract fun getGames(uuid: UUID): HashMap<Int, ArrayList<Game>>

    abstract fun getGames(uuid: UUID, season: Int): Collection<Game>

    abstract fun getProfile(uuid: UUID): ProfileType

    abstract fun getMatchButton(game: Game, games: Collection<Game>, cached: HashMap<Int, ArrayList<Game>>): Button

    abstract fun getSeasonButton(season: Int, games: Collection<Game>, cached: HashMap<Int, ArrayList<Game>>): Button

    abstract fun getMatchInfoMenu(game: Game, games: Collection<Game>, cached: HashMap<Int, ArrayList<Game>>): Menu

    abstract fun getSpectateButton(server: GameServer): Button

    abstract fun getLeaderboardButtons(): Map<Int, Button>

    abstract fun getTabLayout(): LayoutProvider?

    abstract fun isDuelSupported(): Boolean
}
