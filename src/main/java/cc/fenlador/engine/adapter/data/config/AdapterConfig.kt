/*
 * Holds the party locations and the leaderboard hologram entries as lists on a JsonConfig.
 */
package cc.fenlador.engine.adapter.data.config

import cc.fenlador.engine.adapter.data.board.LeaderBoardEntry
import cc.fenlador.engine.util.JsonConfig
import org.bukkit.Location
import java.util.ArrayList

class AdapterConfig : JsonConfig() {
    val parties = ArrayList<Location>()
    val leaderboards = ArrayList<LeaderBoardEntry>()
}
