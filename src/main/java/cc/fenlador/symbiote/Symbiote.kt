/*
 * Carries a message as an id plus a JSON data object, read from and written as {"_id", "data"};
 * the Any constructor serializes through the shared SymbioteAPI Gson and needs an object-shaped
 * result.
 */
package cc.fenlador.symbiote

import com.google.gson.JsonObject

class Symbiote(val id: String, val data: JsonObject) {

    constructor(legacy: JsonObject) : this(
        id = legacy["_id"].asString,
        data = legacy["data"].asJsonObject
    )

    constructor(id: String, any: Any) : this(id, SymbioteAPI.GSON.toJsonTree(any).asJsonObject)

    fun toJson(): JsonObject {
        val toReturn = JsonObject()
        toReturn.addProperty("_id", id)
        toReturn.add("data", data)
        return toReturn
    }

}
