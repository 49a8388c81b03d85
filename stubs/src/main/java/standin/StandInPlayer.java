/* Part of the stand-in server (Bukkit's server is not served): a connected player. What the player
   receives is printed as "[name] text"; the client's side (movement, the jump key) is simulated. */
package standin;

import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class StandInPlayer implements Player {
    private static final double GRAVITY = 0.08, DRAG = 0.98, JUMP = 0.42;

    private final StandInServer server;
    private final String name;
    private final UUID uniqueId;
    private final boolean op;
    private final StandInInventory inventory;
    private final double groundY;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean allowFlight, flying;
    private InventoryView openView;

    StandInPlayer(StandInServer server, String name, UUID uniqueId, boolean op, Location spawn) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        this.op = op;
        this.location = spawn;
        this.groundY = spawn.getY();
        this.inventory = new StandInInventory(36, "container.inventory");
        this.openView = view(new StandInInventory(5, "container.crafting"));
    }

    private InventoryView view(Inventory top) {
        return new InventoryView() {
            public Inventory getTopInventory() { return top; }
            public HumanEntity getPlayer() { return StandInPlayer.this; }
        };
    }

    // ---- what the console's lines do ----

    /**
     * Right-clicks the item in that hotbar slot, as the client does: nothing in hand sends nothing.
     */
    public void use(int slot) {
        ItemStack item = inventory.getItem(slot);
        if (item == null) {
            server.print("* " + name + " has nothing in slot " + slot);
            return;
        }
        server.getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_AIR, item));
    }

    public void click(int slot) {
        if (!hasMenuOpen()) {
            server.print("* " + name + " has no menu open");
            return;
        }
        // The click moves no item and the event's cancel flag goes unread, unlike CraftBukkit,
        // where an uncancelled click moves the item.
        server.getPluginManager().callEvent(new InventoryClickEvent(openView, slot, ClickType.LEFT));
    }

    /**
     * The jump key pressed twice: a jump from the ground, then the press in mid-air, which toggles
     * flight when flight is allowed.
     */
    public void jump() {
        if (isOnGround()) {
            velocity = new Vector(0, JUMP, 0);
            moveTo(location.clone().add(velocity));
        }
        if (allowFlight) {
            PlayerToggleFlightEvent event = new PlayerToggleFlightEvent(this, !flying);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) flying = event.isFlying();
        }
        server.print("* " + name + " " + state());
    }

    public String state() {
        return (flying ? "is flying" : isOnGround() ? "is on the ground" : "is in the air") + " at " + location
                + ", velocity " + velocity + ", flight " + (allowFlight ? "allowed" : "not allowed");
    }

    public boolean hasMenuOpen() {
        return !openView.getTopInventory().getTitle().equals("container.crafting");
    }

    /**
     * One tick of the client's movement: velocity, gravity and drag until it lands.
     */
    void physicsTick() {
        if (flying || (isOnGround() && velocity.getX() == 0 && velocity.getZ() == 0)) return;
        Location to = location.clone().add(velocity);
        if (to.getY() <= groundY) {
            to.setY(groundY);
            velocity = new Vector(0, 0, 0);
        } else {
            velocity = new Vector(velocity.getX() * DRAG, (velocity.getY() - GRAVITY) * DRAG, velocity.getZ() * DRAG);
        }
        moveTo(to);
    }

    private void moveTo(Location to) {
        location = to;
        // This event carries no from or to and cannot be cancelled, unlike Bukkit's, so a listener
        // cannot hold the player in place.
        server.getPluginManager().callEvent(new PlayerMoveEvent(this));
    }

    void receiveComponent(JsonObject component) {
        StandInServer.render(component).forEach(line -> server.print("[" + name + "] " + ChatColor.stripColor(line)));
    }

    // ---- Player ----

    public void sendMessage(String message) {
        for (String line : message.split("\n")) server.print("[" + name + "] " + ChatColor.stripColor(line));
    }

    public void sendMessage(String... messages) {
        for (String message : messages) sendMessage(message);
    }

    /**
     * A line the player types: a '/' line is a command, anything else chat to its recipients.
     */
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) server.dispatchCommand(this, event.getMessage().substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message, new HashSet<>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), name, event.getMessage());
        List<Player> recipients = new ArrayList<>(event.getRecipients());
        recipients.sort((a, b) -> a.getName().compareTo(b.getName()));
        recipients.forEach(recipient -> recipient.sendMessage(line));
    }

    /**
     * Refused on a channel the plug-in did not register as outgoing; the proxy's messages are shown.
     */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin " + source.getName() + " not registered to send on " + channel);
        }
        StringBuilder text = new StringBuilder();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
            while (true) {
                String part = in.readUTF();
                text.append(text.length() == 0 ? "" : " ").append(part);
            }
        } catch (EOFException end) {
            // every string read
        } catch (IOException e) {
            text.append("(").append(message.length).append(" bytes)");
        }
        server.print("* " + name + " sends on " + channel + ": " + text);
    }

    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent fires here, unlike CraftBukkit, so a listener cannot refuse the
        // menu.
        closeInventory();
        openView = view(inventory);
        return openView;
    }

    public void closeInventory() {
        if (!hasMenuOpen()) return;
        InventoryView closing = openView;
        // The view is swapped before the close event, so a listener reading getOpenInventory sees
        // the crafting view, while CraftBukkit fires the event with the closing view still open.
        openView = view(new StandInInventory(5, "container.crafting"));
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    /**
     * The stand-in's client is the printed view, which always reads the inventory as it is now.
     */
    public void updateInventory() {
        // nothing to resend
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return uniqueId; }
    public boolean isOp() { return op; }
    /**
     * Every permission follows op status, unlike Bukkit, which also weighs each permission's
     * default and attachments.
     */
    public boolean hasPermission(String permission) { return op; }
    /**
     * Always true, unlike Bukkit, where hidePlayer makes it false.
     */
    public boolean canSee(Player player) { return true; }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openView; }
    public Location getLocation() { return location.clone(); }
    public Vector getVelocity() { return new Vector(velocity.getX(), velocity.getY(), velocity.getZ()); }
    public void setVelocity(Vector velocity) { this.velocity = new Vector(velocity.getX(), velocity.getY(), velocity.getZ()); }
    /**
     * Worked out from the spawn height, the only ground here, while Bukkit takes the flag from
     * what the client reports.
     */
    public boolean isOnGround() { return location.getY() <= groundY && velocity.getY() <= 0; }
    /**
     * A fixed mode, unlike Bukkit, which gives the player's current one.
     */
    public GameMode getGameMode() { return GameMode.SURVIVAL; }
    public boolean getAllowFlight() { return allowFlight; }
    public boolean isFlying() { return flying; }

    public void setAllowFlight(boolean flight) {
        this.allowFlight = flight;
        this.flying &= flight;
    }

    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = value;
    }
}
