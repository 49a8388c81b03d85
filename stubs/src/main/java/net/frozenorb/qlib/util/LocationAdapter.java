/* Part of the qLib stand-in (qLib is on no registry): how qLib.GSON writes and reads a Location. */
package net.frozenorb.qlib.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LocationAdapter extends TypeAdapter<Location> {
    @Override
    public void write(JsonWriter out, Location location) throws IOException {
        if (location == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("world").value(location.getWorld() == null ? null : location.getWorld().getName());
        out.name("x").value(location.getX());
        out.name("y").value(location.getY());
        out.name("z").value(location.getZ());
        out.name("yaw").value(location.getYaw());
        out.name("pitch").value(location.getPitch());
        out.endObject();
    }

    @Override
    public Location read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String world = null;
        double x = 0, y = 0, z = 0, yaw = 0, pitch = 0;
        in.beginObject();
        while (in.hasNext()) {
            String name = in.nextName();
            if (name.equals("world")) {
                world = in.nextString();
            } else {
                double value = in.nextDouble();
                switch (name) {
                    case "x": x = value; break;
                    case "y": y = value; break;
                    case "z": z = value; break;
                    case "yaw": yaw = value; break;
                    case "pitch": pitch = value; break;
                    default: break;
                }
            }
        }
        in.endObject();
        return new Location(world == null ? null : Bukkit.getWorld(world), x, y, z, (float) yaw, (float) pitch);
    }
}
