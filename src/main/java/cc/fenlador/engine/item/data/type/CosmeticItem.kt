/*
 * Defines the hotbar item shown as a named nether star in slot 8. Using it makes the player chat
 * /cosmetic, so all cosmetic behaviour is handled by that command.
 */
package cc.fenlador.engine.item.data.type

import cc.fenlador.engine.item.data.Item
import net.frozenorb.qlib.util.ItemBuilder
import org.bukkit.ChatColor
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.event.player.PlayerInteractEvent
import org.bukkit.inventory.ItemStack

class CosmeticItem : Item() {

    override fun getSlot(player: Player): Int {
        return 8
    }

    override fun getItem(player: Player): ItemStack {
        return ItemBuilder.of(Material.NETHER_STAR)
                .name("${ChatColor.RED}» ${ChatColor.LIGHT_PURPLE}${ChatColor.BOLD}Cosmetics ${ChatColor.RED}«")
                .build()
    }

    override fun onInteract(event: PlayerInteractEvent) {
        // Handle this with /cosmetic.
        event.player.chat("/cosmetic")
    }

}
