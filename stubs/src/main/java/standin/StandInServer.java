/* The stand-in server (Bukkit's server is not served): the host's part and no more. It loads the
   plug-ins named by the plugin.yml files on its class path, runs a 20-ticks-a-second main thread,
   delivers events, and prints to its output what each player would see. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

/**
 * Plays the server side for plug-ins under test. start reads the descriptions, then builds and
 * enables the plug-ins on the main thread. That thread's loop advances the scheduler, steps each
 * player's physics and drains the actions queued by call, once every 50 ms. Other threads reach
 * the main thread through call, which blocks until the action has run, and they count time with
 * waitTicks. Events go through the private plugin manager, which picks handlers by parameter type
 * and priority.
 */
public class StandInServer implements Server {
    private final PrintStream out;
    private final File pluginsFolder;
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<UUID, String> seen = new ConcurrentHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final Map<Plugin, Set<String>> outgoing = new HashMap<>();
    private final LinkedBlockingQueue<Runnable> actions = new LinkedBlockingQueue<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInWorld world = new StandInWorld();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final Thread mainThread = new Thread(this::loop, "Server thread");
    private volatile boolean running = true;
    private volatile long tick;

    private static class Registered {
        final Listener listener;
        final Method method;
        final EventHandler handler;
        final Plugin plugin;

        Registered(Listener listener, Method method, EventHandler handler, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.handler = handler;
            this.plugin = plugin;
        }
    }

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
    }

    // ---- start and stop ----

    /**
     * Starts the main thread and enables, on it, every plug-in whose plugin.yml is on the class
     * path, those it depends on first.
     */
    public void start() throws Exception {
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                boolean ours = "Minecraft".equals(record.getLoggerName()) || plugins.stream().anyMatch(p -> p.getName().equals(record.getLoggerName()));
                if (ours || record.getLevel().intValue() >= Level.WARNING.intValue()) {
                    print("[" + record.getLevel() + "] " + (ours && !"Minecraft".equals(record.getLoggerName()) ? "[" + record.getLoggerName() + "] " : "") + record.getMessage());
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        mainThread.start();
        List<Map<String, String>> descriptions = new ArrayList<>();
        Enumeration<URL> urls = getClass().getClassLoader().getResources("plugin.yml");
        while (urls.hasMoreElements()) descriptions.add(readDescription(urls.nextElement()));
        // Plug-ins with any depend line go after those without one, but the named plug-ins are
        // neither matched nor required, whereas Bukkit orders plug-ins by the ones they name and
        // refuses to load a plug-in whose dependency is absent.
        descriptions.sort(Comparator.comparing(d -> d.getOrDefault("depend", "").isEmpty() ? 0 : 1));
        for (Map<String, String> description : descriptions) {
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, description.get("name"), new File(pluginsFolder, description.get("name")));
            plugins.add(plugin);
            call(() -> {
                logger.info("Enabling " + description.get("name") + " v" + description.get("version"));
                try {
                    plugin.setEnabled(true);
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * The plain "key: value" lines of a plugin.yml; a list such as [qLib] is kept as its text.
     */
    private static Map<String, String> readDescription(URL url) throws Exception {
        Map<String, String> description = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Only single lines are read, so nested keys, block lists and quoting are not
                // understood as Bukkit's YAML loader would read them; a line such as depend: [a,
                // b] comes out as the text a, b.
                if (colon > 0) description.put(line.substring(0, colon).trim(), line.substring(colon + 1).replaceAll("[\\[\\]]", "").trim());
            }
        }
        return description;
    }

    /**
     * Disables the plug-ins, last enabled first, then stops the main thread.
     */
    public void stop() {
        call(() -> {
            for (int i = plugins.size() - 1; i >= 0; i--) {
                JavaPlugin plugin = plugins.get(i);
                logger.info("Disabling " + plugin.getName());
                try {
                    plugin.setEnabled(false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                scheduler.cancelTasks(plugin);
            }
        });
        running = false;
        scheduler.shutdown();
    }

    // ---- the main thread ----

    private void loop() {
        long next = System.currentTimeMillis();
        while (running) {
            try {
                tick++;
                scheduler.tick(tick);
                for (StandInPlayer player : players.values()) player.physicsTick();
                Runnable action;
                while ((action = actions.poll()) != null) action.run();
                next += 50;
                long sleep = next - System.currentTimeMillis();
                if (sleep > 0) Thread.sleep(sleep);
            } catch (InterruptedException e) {
                return;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Runs the action on the main thread and waits for it; what it throws is printed.
     */
    public void call(Runnable action) {
        if (isPrimaryThread()) {
            action.run();
            return;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        actions.add(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                t.printStackTrace();
                print("* error: " + t);
            } finally {
                done.complete(null);
            }
        });
        done.join();
    }

    /**
     * Lets the main thread run the given number of ticks.
     */
    public void waitTicks(long ticks) {
        long until = tick + ticks;
        while (tick < until && running) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public synchronized void print(String line) {
        out.println(line);
        out.flush();
    }

    // ---- players ----

    public StandInPlayer join(String name, boolean op) {
        StandInPlayer player = new StandInPlayer(this, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), op, world.getSpawnLocation());
        players.put(name.toLowerCase(), player);
        seen.put(player.getUniqueId(), name);
        print("* " + name + " joined with UUID " + player.getUniqueId() + (op ? " (operator)" : ""));
        getPluginManager().callEvent(new org.bukkit.event.player.PlayerJoinEvent(player));
        // The join line is fixed text broadcast after the event, so a listener cannot change or
        // drop it, whereas Bukkit broadcasts the join message the event carries.
        broadcastMessage(ChatColor.YELLOW + name + " joined the game.");
        return player;
    }

    public void quit(StandInPlayer player) {
        player.closeInventory();
        getPluginManager().callEvent(new org.bukkit.event.player.PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase());
        broadcastMessage(ChatColor.YELLOW + player.getName() + " left the game.");
    }

    public Collection<? extends Player> getOnlinePlayers() {
        List<StandInPlayer> online = new ArrayList<>(players.values());
        online.sort(Comparator.comparing(StandInPlayer::getName));
        return Collections.unmodifiableList(online);
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /**
     * Bukkit's lookup: the exact name, else the one online name that starts with it.
     */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        // Unlike Bukkit, which returns the closest of several prefix matches (the one with the
        // fewest extra letters), this returns null when more than one online name starts with the
        // text: with ab, online players abc and abcd give null here, where Bukkit returns abc.
        List<StandInPlayer> matches = new ArrayList<>();
        for (StandInPlayer player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) matches.add(player);
        }
        return matches.size() == 1 ? matches.get(0) : null;
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return () -> seen.get(id);
    }

    public int broadcastMessage(String message) {
        Collection<? extends Player> online = getOnlinePlayers();
        online.forEach(player -> player.sendMessage(message));
        return online.size();
    }

    // ---- commands ----

    /**
     * What reaches the server when no plug-in took the line: vanilla's tellraw, else Bukkit's
     * unknown-command reply.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Plug-in commands are never looked up here, unlike Bukkit's dispatchCommand, which runs a
        // registered plug-in command first; only an operator's tellraw to an exact online name is
        // handled.
        String[] words = commandLine.split(" ", 3);
        if (words[0].equalsIgnoreCase("tellraw") && words.length == 3 && sender.isOp()) {
            StandInPlayer target = (StandInPlayer) getPlayerExact(words[1]);
            if (target != null) target.receiveComponent(new JsonParser().parse(words[2]).getAsJsonObject());
            return target != null;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /**
     * A chat component as text, then one line per hover text and click command.
     */
    static List<String> render(JsonObject component) {
        StringBuilder text = new StringBuilder();
        List<String> notes = new ArrayList<>();
        List<JsonObject> parts = new ArrayList<>();
        parts.add(component);
        if (component.has("extra")) component.getAsJsonArray("extra").forEach(e -> parts.add(e.getAsJsonObject()));
        for (JsonObject part : parts) {
            String partText = part.has("text") ? part.get("text").getAsString() : "";
            text.append(partText);
            String label = ChatColor.stripColor(partText).trim();
            if (part.has("hoverEvent")) {
                JsonElement value = part.getAsJsonObject("hoverEvent").get("value");
                String hover = value.isJsonObject() ? render(value.getAsJsonObject()).get(0) : value.getAsString();
                notes.add("  (hover \"" + label + "\": " + ChatColor.stripColor(hover).replace("\n", " / ") + ")");
            }
            if (part.has("clickEvent")) {
                notes.add("  (click \"" + label + "\": " + part.getAsJsonObject("clickEvent").get("value").getAsString() + ")");
            }
        }
        List<String> lines = new ArrayList<>();
        lines.add(text.toString());
        lines.addAll(notes);
        return lines;
    }

    // ---- the rest of the Server ----

    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    public World getWorld(String name) {
        // The name must match exactly, whereas Bukkit looks worlds up without regard to case.
        return world.getName().equals(name) ? world : null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public StandInScheduler getScheduler() {
        return scheduler;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size > 54) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9, at most 54: " + size);
        if (title.length() > 32) throw new IllegalArgumentException("Title must be no longer than 32 characters");
        return new StandInInventory(size, title);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { print("[console] " + ChatColor.stripColor(message)); }
        public void sendMessage(String... messages) { for (String message : messages) sendMessage(message); }
        public String getName() { return "CONSOLE"; }
        public boolean isOp() { return true; }
        public boolean hasPermission(String name) { return true; }
    };

    /**
     * Delivers an event to the @EventHandler methods whose parameter takes it, LOWEST to MONITOR;
     * a cancelled event skips those that ignore cancelled events.
     */
    private final PluginManager pluginManager = new PluginManager() {
        public void registerEvents(Listener listener, Plugin plugin) {
            // There is no check that the plug-in is enabled, whereas Bukkit throws
            // IllegalPluginAccessException for a plug-in that is not enabled.
            for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    EventHandler handler = method.getAnnotation(EventHandler.class);
                    if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
                    method.setAccessible(true);
                    synchronized (handlers) {
                        handlers.add(new Registered(listener, method, handler, plugin));
                    }
                }
            }
        }

        public void callEvent(Event event) {
            List<Registered> matching = new ArrayList<>();
            synchronized (handlers) {
                for (Registered registered : handlers) {
                    if (registered.method.getParameterTypes()[0].isInstance(event) && registered.plugin.isEnabled()) matching.add(registered);
                }
            }
            matching.sort(Comparator.comparing(r -> r.handler.priority()));
            for (Registered registered : matching) {
                if (registered.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
                try {
                    registered.method.invoke(registered.listener, event);
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registered.plugin.getName(), t);
                    (t.getCause() != null ? t.getCause() : t).printStackTrace();
                }
            }
        }
    };

    private final Messenger messenger = new Messenger() {
        public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
            outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
        }

        public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
            return outgoing.getOrDefault(plugin, Collections.emptySet()).contains(channel);
        }
    };

    /**
     * Item meta: a display name and lore; no meta at all counts as an empty one.
     */
    private final ItemFactory itemFactory = new ItemFactory() {
        public ItemMeta getItemMeta(Material material) {
            return material == Material.AIR ? null : new Meta();
        }

        public boolean equals(ItemMeta meta1, ItemMeta meta2) {
            ItemMeta a = meta1 == null ? new Meta() : meta1, b = meta2 == null ? new Meta() : meta2;
            return Objects.equals(a.getDisplayName(), b.getDisplayName()) && Objects.equals(a.getLore(), b.getLore());
        }
    };

    private static class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;

        public boolean hasDisplayName() { return displayName != null; }
        public String getDisplayName() { return displayName; }
        public void setDisplayName(String name) { this.displayName = name; }
        public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
        public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

        public Meta clone() {
            Meta meta = new Meta();
            meta.displayName = displayName;
            meta.lore = lore;
            return meta;
        }
    }

    private static class StandInWorld implements World {
        private Difficulty difficulty = Difficulty.NORMAL;

        public String getName() { return "world"; }
        public Difficulty getDifficulty() { return difficulty; }
        public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
        public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    }
}
