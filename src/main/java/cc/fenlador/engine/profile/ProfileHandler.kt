/*
 * Saves and loads player profiles as MongoDB documents by converting them through Gson.
 * Construction opens one collection per season from 1 up to the current season. Season 1 uses
 * "profiles" and later seasons use "profiles" followed by the number. All reads and writes go only
 * to the current season's collection.
 */
package cc.fenlador.engine.profile

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.profile.data.Profile
import com.mongodb.client.MongoCollection
import com.mongodb.client.model.Filters
import com.mongodb.client.model.UpdateOptions
import com.mongodb.client.result.UpdateResult
import org.bson.Document
import java.util.UUID

class ProfileHandler<T>(private val instance: GameEngineAPI) {

    val collections = HashMap<Int, MongoCollection<Document>>()

    val collection: MongoCollection<Document>

    init {
        for (i in 1..instance.mode.season) {
            collections[i] = instance.databaseHandler.mongoDB.getCollection("profiles${if (i == 1) "" else i}")
        }

        // The loop above fills this key, but a season below 1 leaves the map empty, and this line
        // then throws.
        this.collection = collections[instance.mode.season]!!
    }

    fun update(profile: Profile): UpdateResult {
        // The profile is serialized with its mode's class, so subclass counters are written too.
        // The upsert creates a missing document.
        return this.collection.updateOne(
            Document("_id", profile.id.toString()),
            Document("\$set", Document.parse(instance.gson.toJson(profile, profile.mode.profileClazz))),
            UpdateOptions().upsert(true)
        )
    }

    /**
     * Returns null when no document matches. The cast is unchecked, so the mode's profile class
     * must match T.
     */
    fun findById(id: UUID, mode: GameEngineAPI.GameMode): T? {
        val document = collection.find(Filters.eq("_id", id.toString())).first() ?: return null

        return instance.gson.fromJson(
            document.toJson(GameEngineAPI.JSON_WRITER_SETTINGS),
            mode.profileClazz
        ) as T?
    }
}
