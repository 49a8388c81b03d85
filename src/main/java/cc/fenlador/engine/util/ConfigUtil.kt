/*
 * Loads JSON-backed config objects from a plugin's data folder and indexes them two ways, by
 * plugin and name and by concrete class. register either writes the given defaults to name.json
 * when that file is missing or reads the file into the config's class. It then records the file on
 * the result and indexes it, and save later rewrites that same file from the object.
 */
package cc.fenlador.engine.util

import java.io.File
import java.io.FileReader
import java.io.FileWriter
import net.frozenorb.qlib.qLib
import org.bukkit.craftbukkit.libs.com.google.gson.stream.JsonReader

object ConfigUtil {

    private val cache = HashMap<String, HashMap<String, JsonConfig>>() // pl -> name -> inst
    /**
     * Holds one config per class, so a second register of the same class replaces the entry here
     * while both stay in cache under their own names.
     */
    private val byClass = HashMap<Class<*>, JsonConfig>()

    fun findByClass(clazz: Class<*>): JsonConfig? {
        return byClass[clazz]
    }

    fun findByPlugin(plugin: String): List<JsonConfig> {
        return cache[plugin.toLowerCase()]?.values?.toList() ?: emptyList()
    }

    fun findByPluginAndName(plugin: String, name: String): JsonConfig? {
        if (!cache.containsKey(plugin.toLowerCase())) return null

        val map = cache[plugin.toLowerCase()]!!
        return map[name.toLowerCase()]
    }

    /**
     * The cast to T is unchecked, so the caller's type must match the config's class or the
     * failure surfaces at the call site.
     */
    fun <T> register(name: String, plugin: String, dataFolder: File, config: JsonConfig): T {
        if (!JsonConfig::class.java.isAssignableFrom(config.javaClass)) {
            throw IllegalStateException(config.javaClass.simpleName + " is not a JsonConfig!")
        }

        if (dataFolder.exists() && !dataFolder.isDirectory) {
            throw IllegalStateException("Failed to load $name.json: ${dataFolder.name} is not a directory!")
        }

        if (!dataFolder.exists()) {
            dataFolder.mkdirs()
        }

        val file = File("${dataFolder.absolutePath}/$name.json")
        // A missing file is seeded from the passed defaults, which are returned as they are; an
        // existing file wins entirely and yields a new instance.
        val toReturn = if (!file.exists()) {
            val writer = FileWriter(file)

            try {
                writer.write(qLib.GSON.toJson(config, config.javaClass))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            writer.close()
            config
        } else {
            FileReader(file).use { qLib.GSON.fromJson(JsonReader(it), config.javaClass) }
        }

        // save relies on this, so a config must pass through register before it can be saved.
        toReturn.file = file

        cache.putIfAbsent(plugin.toLowerCase(), HashMap())

        val map = cache[plugin.toLowerCase()]!!
        map[name.toLowerCase()] = toReturn

        byClass[config.javaClass] = toReturn
        return toReturn as T
    }

    fun save(config: JsonConfig) {
        if (config.file.exists()) {
            config.file.delete()
        }

        val writer = FileWriter(config.file)

        try {
            writer.write(qLib.GSON.toJson(config))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        writer.close()
    }
}
