/*
 * Builds each player's tab list. It has fixed header cells for the online count, title and queue
 * size, then the player's party members with the leader first, then a grid of visible players
 * outside the party. The party and player sections, and the footer cells, are filled only while
 * lastPlayerUpdate is 0 or more than 1500 ms old.
 */
package cc.fenlador.engine.adapter.bunkers.tab

import cc.fenlador.engine.GameEngine
import cc.fenlador.engine.party.data.Party

import net.frozenorb.qlib.tab.construct.TabLayout
import net.frozenorb.qlib.tab.provider.LayoutProvider
import net.frozenorb.qlib.tab.util.TabUtils

import org.bukkit.Bukkit
import org.bukkit.ChatColor
import org.bukkit.entity.Player

object BunkersTabLayout : LayoutProvider
{

    // Lives on the singleton, so one value is shared by every player's layout. It holds epoch
    // millis compared against currentTimeMillis, where 0 means no update yet.
    var lastPlayerUpdate : Long = 0

    override fun provide(player: Player): TabLayout
    {

        // 1.8 clients get a fourth grid column, so the player grid wraps after x = 3 instead of x
        // = 2.
        val is18 = TabUtils.is18(player)
        val toReturn = TabLayout.create(player)
        val party = GameEngine.instance.partyHandler.findById(player.uniqueId)

        toReturn.set(0, 3, "${ChatColor.GRAY}Online: ${Bukkit.getServer().onlinePlayers.size}")

        toReturn.set(1, 1, "${ChatColor.GOLD}${ChatColor.BOLD}Bunkers")

        toReturn.set(2, 3, "${ChatColor.GRAY}Queue: ${GameEngine.instance.queueHandler.getSize()}")

        toReturn.set(1, 3, "${ChatColor.BLUE}${ChatColor.BOLD}Your Party")

        var y = 4


        if(lastPlayerUpdate == 0L || System.currentTimeMillis() - lastPlayerUpdate > 1500L){

            // Sorting by a Boolean in descending order puts true first, so the leader's row comes
            // before the other members.
            for(member in party.findMembers().sortedByDescending { party.leader == it.uniqueId }){

                toReturn.set(1, y++, "${if(party.leader == member.uniqueId) ChatColor.GOLD else ChatColor.GRAY}${ChatColor.BOLD}${Party.SYMBOL}${ChatColor.BLUE}${member.name}")

            }

            // Leaves one empty row between the party list and the player grid.
            y++

            run {

                var x = 0
                val onlinePlayers = Bukkit.getServer().onlinePlayers

                // Party members are left out because they are already listed above. Players this
                // viewer cannot see are skipped.
                for(p in onlinePlayers.filter { player.canSee(it) && !party.members.contains(it.uniqueId) }){

                    toReturn.set(x, y, p)

                    // x cycles 0,1,2,3 for 1.8 clients and 0,1,2 otherwise: at the last column it
                    // steps past the limit, and the next check resets it to 0 on the next row.
                    if (is18 && x == 3 || !is18 && x == 2)
                        x++

                    if (x > (if (is18) 3 else 2)) {
                        x = 0
                        y++
                    }

                    else
                        x++

                }

            }

            toReturn.set(0, 19, "${ChatColor.RED}store.example")
            toReturn.set(2, 19, "${ChatColor.RED}ts.example")

        }

        return toReturn
    }

}
