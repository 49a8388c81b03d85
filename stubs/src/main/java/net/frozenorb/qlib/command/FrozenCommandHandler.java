/* Stand-in for qLib's command handler (qLib is on no registry): written from the plug-in's calls. */
package net.frozenorb.qlib.command;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.frozenorb.qlib.command.parameter.PlayerParameterType;
import net.frozenorb.qlib.qLib;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Runs the @Command methods of registered classes for the lines players type.
 */
public final class FrozenCommandHandler implements Listener {
    private static final Map<Class<?>, ParameterType<?>> parameterTypes = new HashMap<>();
    // each command name (split into words) with its method
    private static final List<String[]> names = new ArrayList<>();
    private static final List<Method> methods = new ArrayList<>();

    static {
        PlayerParameterType players = new PlayerParameterType();
        ParameterType<Integer> ints = (sender, source) -> {
            try {
                return Integer.parseInt(source);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + source + " is not a valid number.");
                return null;
            }
        };
        parameterTypes.put(String.class, (sender, source) -> source);
        parameterTypes.put(int.class, ints);
        parameterTypes.put(Integer.class, ints);
        parameterTypes.put(Player.class, players);
        parameterTypes.put(UUID.class, (sender, source) -> {
            Player player = players.transform(sender, source);
            return player == null ? null : player.getUniqueId();
        });
    }

    private FrozenCommandHandler() {
    }

    public static void init() {
        Bukkit.getPluginManager().registerEvents(new FrozenCommandHandler(), qLib.getInstance());
    }

    public static void registerClass(Class<?> clazz) {
        for (Method method : clazz.getDeclaredMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            for (String name : command.names()) {
                names.add(name.trim().split(" +"));
                methods.add(method);
            }
        }
    }

    public static ParameterType<?> getParameterType(Class<?> type) {
        return parameterTypes.get(type);
    }

    @EventHandler(ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        String[] words = event.getMessage().substring(1).trim().split(" +");
        // the name matching the most leading words wins
        int best = -1;
        for (int i = 0; i < names.size(); i++) {
            String[] name = names.get(i);
            if (name.length <= words.length && (best == -1 || name.length > names.get(best).length) && matches(name, words)) {
                best = i;
            }
        }
        if (best == -1) {
            return;
        }
        event.setCancelled(true);
        String[] name = names.get(best);
        execute(event.getPlayer(), String.join(" ", name), methods.get(best), Arrays.copyOfRange(words, name.length, words.length));
    }

    private static boolean matches(String[] name, String[] words) {
        for (int i = 0; i < name.length; i++) {
            if (!name[i].equalsIgnoreCase(words[i])) {
                return false;
            }
        }
        return true;
    }

    private static void execute(CommandSender sender, String label, Method method, String[] args) {
        String permission = method.getAnnotation(Command.class).permission();
        boolean allowed = permission.isEmpty() || (permission.equals("op") ? sender.isOp() : sender.hasPermission(permission));
        if (!allowed) {
            sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        if (types[0] == Player.class && !(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be performed by players.");
            return;
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] values = new Object[types.length];
        values[0] = sender;
        for (int i = 1; i < types.length; i++) {
            Param param = param(annotations[i]);
            String source;
            if (i - 1 < args.length) {
                source = param.wildcard() ? String.join(" ", Arrays.copyOfRange(args, i - 1, args.length)) : args[i - 1];
            } else if (!param.defaultValue().isEmpty()) {
                source = param.defaultValue();
            } else {
                sender.sendMessage(ChatColor.RED + "Usage: /" + label + usage(annotations));
                return;
            }
            values[i] = parameterTypes.get(types[i]).transform(sender, source);
            if (values[i] == null) {
                return;
            }
        }
        try {
            method.invoke(null, values);
        } catch (Exception e) {
            (e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
            sender.sendMessage(ChatColor.RED + "It appears there was some issues processing your command...");
        }
    }

    private static Param param(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Param) {
                return (Param) annotation;
            }
        }
        throw new IllegalStateException("command parameter without @Param");
    }

    // " <player>", " [player]" with a default, " <name...>" for a wildcard
    private static String usage(Annotation[][] annotations) {
        StringBuilder usage = new StringBuilder();
        for (int i = 1; i < annotations.length; i++) {
            Param param = param(annotations[i]);
            boolean optional = !param.defaultValue().isEmpty();
            usage.append(optional ? " [" : " <").append(param.name()).append(param.wildcard() ? "..." : "").append(optional ? "]" : ">");
        }
        return usage.toString();
    }
}
