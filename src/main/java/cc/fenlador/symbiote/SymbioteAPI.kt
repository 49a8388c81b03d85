/*
 * Base for a message bus: subclasses supply publish for sending, and handlers are registered here.
 * addListener indexes each @Parasite method as ParasiteData by lowercased id and by listener
 * class, so removeListener can drop a whole class at once. Gson and parser live in companion
 * fields, and any construction with non-null arguments replaces them for every instance.
 */
package cc.fenlador.symbiote

import cc.fenlador.symbiote.parasite.Parasite
import cc.fenlador.symbiote.parasite.ParasiteData
import cc.fenlador.symbiote.parasite.ParasiteListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

abstract class SymbioteAPI(gson: Gson? = null, parser: JsonParser? = null) {

    companion object {
        var GSON: Gson = Gson()
        var GSON_PARSER: JsonParser = JsonParser()
    }

    protected abstract fun publish(symbiote: Symbiote): Boolean

    fun sendPacket(symbiote: Symbiote): Boolean {
        return publish(symbiote)
    }

    init {
        if (gson != null) {
            GSON = gson
        }

        if (parser != null) {
            GSON_PARSER = parser
        }
    }

    protected val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<ParasiteData>>()
    protected val listenersByClass = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<ParasiteData>>()

    fun addListener(listener: ParasiteListener) {
        // declaredMethods covers only methods declared on the listener's own class, not inherited
        // ones.
        listener.javaClass.declaredMethods.forEach { method ->
            val annotation = method.getDeclaredAnnotation(Parasite::class.java)

            if (annotation != null) {
                // An annotated method whose first parameter cannot accept a JsonObject is skipped
                // without notice.
                if (JsonObject::class.java.isAssignableFrom(method.parameterTypes.first())) {
                    val data = ParasiteData(listener, method, annotation.id)

                    listeners.getOrPut(annotation.id.toLowerCase(), { CopyOnWriteArrayList<ParasiteData>() }).add(data)
                    listenersByClass.getOrPut(listener.javaClass, { CopyOnWriteArrayList<ParasiteData>() }).add(data)
                }
            }
        }
    }

    fun removeListener(clazz: Class<*>) {
        // Removing a class that was never registered returns at once; registering two instances of
        // one class shares this key, so both are removed together.
        val list = listenersByClass.remove(clazz) ?: return

        list.forEach {
            val byId = listeners[it.id.toLowerCase()] ?: return@forEach
            byId.remove(it)
        }
    }

}
