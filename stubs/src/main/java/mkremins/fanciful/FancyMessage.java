/* Stand-in for Fanciful's FancyMessage (Fanciful is on no registry): written from the plug-in's calls. */
package mkremins.fanciful;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A chat message in parts, each with its own text, hover tooltip and click command,
 * sent as a 1.7 JSON chat component.
 */
public class FancyMessage {
    private final List<JsonObject> parts = new ArrayList<>();

    public FancyMessage(String firstPartText) {
        then(firstPartText);
    }

    /** Starts a new part. */
    public FancyMessage then(String text) {
        JsonObject part = new JsonObject();
        part.addProperty("text", text);
        parts.add(part);
        return this;
    }

    public FancyMessage tooltip(String text) {
        return event("hoverEvent", "show_text", new JsonPrimitive(text));
    }

    /** The hover shows the other message's parts, with their colours. */
    public FancyMessage formattedTooltip(FancyMessage message) {
        return event("hoverEvent", "show_text", message.toJson());
    }

    public FancyMessage command(String command) {
        return event("clickEvent", "run_command", new JsonPrimitive(command));
    }

    private FancyMessage event(String key, String action, JsonElement value) {
        JsonObject event = new JsonObject();
        event.addProperty("action", action);
        event.add("value", value);
        parts.get(parts.size() - 1).add(key, event);
        return this;
    }

    private JsonObject toJson() {
        JsonArray extra = new JsonArray();
        for (JsonObject part : parts) {
            extra.add(part.deepCopy());
        }
        JsonObject json = new JsonObject();
        json.addProperty("text", "");
        json.add("extra", extra);
        return json;
    }

    public String toJSONString() {
        return toJson().toString();
    }

    public String toOldMessageFormat() {
        StringBuilder text = new StringBuilder();
        for (JsonObject part : parts) {
            text.append(part.get("text").getAsString());
        }
        return text.toString();
    }

    /** A player gets it through the vanilla tellraw command; any other sender gets the plain text. */
    public void send(CommandSender sender) {
        if (sender instanceof Player) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + sender.getName() + " " + toJSONString());
        } else {
            sender.sendMessage(toOldMessageFormat());
        }
    }
}
