/*
 * Rebuilds one leaderboard hologram from the profile collection, sorted descending on `key` and
 * capped at `limit`. Each found rank is also published to the adapter service's leaderboard table.
 */
package cc.fenlador.engine.adapter.data.board

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.adapter.AdapterHandler
import com.mongodb.client.model.Sorts
import net.frozenorb.qlib.hologram.FrozenHologramHandler
import net.frozenorb.qlib.hologram.construct.Hologram
import net.frozenorb.qlib.util.UUIDUtils
import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.Location
import java.util.ArrayList
import java.util.UUID

class LeaderBoardEntry(
    val key: String,
    val limit: Int,
    val displayName: String,
    val location: Location
) {

    /**
     * The field is JVM-transient, so serializers that honour transient fields skip it. The
     * hologram is then created lazily on the first refresh.
     */
    @Transient
    private var hologram: Hologram? = null

    /**
     * Synchronized so two concurrent refreshes of the same entry cannot each create a hologram or
     * interleave their line updates.
     */
    @Synchronized
    fun refresh() {
        // The database query below blocks, so this must run off the server thread; calling it on
        // the main thread throws IllegalStateException.
        check(!Bukkit.isPrimaryThread()) {"Cannot refresh on main thread."}

        val lines = ArrayList<String>()

        lines.add(ChatColor.RED.toString() + ChatColor.BOLD + displayName)
        lines.add(ChatColor.GOLD.toString() + ChatColor.BOLD + "Leaderboard")
        lines.add("blank")

        if (hologram == null) {
            hologram = FrozenHologramHandler.createHologram().at(location).build()
            FrozenHologramHandler.getCache().add(hologram)
        }

        // Applies a changed `location`: the old hologram is destroyed and a new one is built,
        // cached and sent. A hologram created just above already matches the location, so it skips
        // this step.
        if (hologram!!.location != location) {
            hologram!!.destroy()
            hologram = FrozenHologramHandler.createHologram().at(location).build()
            FrozenHologramHandler.getCache().add(hologram)
            hologram!!.send()
        }

        val objects = GameEngine.instance.api.profileHandler.collection.find().sort(Sorts.descending(key)).limit(limit).toList()

        // Loops over the full `limit` even when fewer documents come back. Missing ranks show
        // "???" with a value of 0 and are not published.
        for (index in 0 until limit) {
            // Inserts a spacer line before rank 4, which sets the top three apart.
            if (index == 3) {
                lines.add("blank")
            }

            val document = objects.getOrNull(index)
            val value: String = if (key == "playTime") {
                getPlayTimeFormat(document?.getInteger(key)?.toLong() ?: 0)
            } else {
                document?.getInteger(key)?.toString() ?: "0"
            }
            var name: String = ChatColor.WHITE.toString() + "???"

            if (document != null) {
                val uuid = UUID.fromString(document.getString("_id"))
                name = UUIDUtils.name(uuid)

                GameEngine.instance.adapterHandler.service.leaderboard.put(key, index, Pair(uuid, Pair(name, value)))
            }

            // TOP_COLORS is indexed by 1-based rank. Ranks without an entry fall back to gray.
            val color = AdapterHandler.TOP_COLORS[index + 1]

            lines.add("${color ?: ChatColor.GRAY}#${index + 1}"  + " $name${ChatColor.GRAY}: ${ChatColor.WHITE}$value")
        }

        hologram!!.setLines(lines)
    }

    /**
     * Converts milliseconds into day, hour, minute and second parts. For example, 5,430,000 ms
     * gives 5430 s, which is 1 hour and 30 minutes; since hours are non-zero, the result is "1h".
     */
    private fun getPlayTimeFormat(number: Long): String {
        if (number == 0L) {
            return "0s"
        }

        val secs = number / 1000
        val remainder = secs % 86400
        val days = secs / 86400
        val hours = remainder / 3600
        val minutes = (remainder / 60) - (hours * 60)
        val seconds = (remainder % 3600) - (minutes * 60)

        // Only the largest units are shown: minutes and seconds appear only below one hour
        val fDays = if (days > 0) " " + days + 'd' else ""
        val fHours = if (days < 1) if (hours > 0) " " + hours + 'h' else "" else ""
        val fMinutes = if (days < 1 && hours < 1) if (minutes > 0) " " + minutes + 'm' else "" else ""
        val fSeconds = if (days < 1 && hours < 1) if (seconds > 0) " " + seconds + 's' else "" else ""

        return (fDays + fHours + fMinutes + fSeconds).trim()
    }
}
