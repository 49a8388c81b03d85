/* Stand-in for CraftBukkit's relocated copy of gson's JsonReader (not served): hands on to the served gson. */
package org.bukkit.craftbukkit.libs.com.google.gson.stream;

import java.io.Reader;

public class JsonReader extends com.google.gson.stream.JsonReader {
    public JsonReader(Reader in) {
        super(in);
    }
}
