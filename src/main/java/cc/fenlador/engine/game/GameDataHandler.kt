package cc.fenlador.engine.game

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.engine.GameEngineAPI.Companion.JSON_WRITER_SETTINGS
import cc.fenlador.engine.GameEngineAPI.GameMode
import cc.fenlador.engine.game.data.Game
import com.mongodb.client.MongoCollection
import com.mongodb.client.model.Filters
import com.mongodb.client.model.UpdateOptions
import com.mongodb.client.result.UpdateResult
import org.bson.Document
import java.util.UUID

/**
 * Game documents are split by season, one collection per season number.
 */
class GameDataHandler(private val instance: GameEngineAPI) {

    /**
     *  Collection from the specific season
     *  we are trying to track data from.
     */
    val collection: MongoCollection<Document>

    /**
     *  Key ranges from 1-inf
     */
    val collections = hashMapOf<Int, MongoCollection<Document>>()

    init {
        // Season 1 uses "games" and later seasons use "games2", "games3" and so on.
        for (i in 1..this.instance.mode.season) {
            this.collections[i] = this.instance.databaseHandler.mongoDB
                .getCollection("games${if (i == 1) "" else i}")
        }

        // Throws if the mode's season is below 1, since no collection is then loaded.
        this.collection = this.collections[this.instance.mode.season]!!
    }

    /**
     * gets collection for data from [season]
     */
    private fun getCollection(season: Int) = this.collections.computeIfAbsent(season) { key ->
        this.instance.databaseHandler.mongoDB.getCollection("games$key")
    }

    /**
     * Update [game] in database
     */
    fun update(game: Game): UpdateResult = this.collection.updateOne(
        Document("_id", game.id.toString()),
        Document("\$set", Document.parse(this.instance.gson.toJson(game, game.mode.clazz))),
        UpdateOptions().upsert(true)
    )

    /**
     *  Loads all games a player participated in for
     *  the specified [season].
     */
    fun <T> findById(id: UUID, mode: GameMode, season: Int): Collection<T> {
        // A season missing from the map is opened as "games<season>" and cached. From then on it
        // is also included in the all-season lookups.
        val collection = this.getCollection(season)
        // The result is cast unchecked to T, so T must match mode.clazz or the error shows up only
        // when an element is used.
        return collection.find(Filters.and(Filters.eq(this.instance.mode.idPath, id.toString()), Filters.eq("mode", mode.name)))
            .map { this.instance.gson.fromJson(it.toJson(JSON_WRITER_SETTINGS), mode.clazz) as T }
            .toList()
    }

    /**
     *  Loads all games a player has played in history (for all seasons)
     *  FOR HISTORICAL DATA, DO NOT USE THIS METHOD UNLESS ABSOLUTELY NECESSARY.
     */
    fun <T> findById(id: UUID, mode: GameMode): HashMap<Int, ArrayList<T>> {
        // Every known season gets an entry, even with no games, so callers can rely on the keys.
        val toReturn = hashMapOf<Int, ArrayList<T>>()

        for (entry in this.collections) {
            toReturn[entry.key] = arrayListOf()
            // This runs one query per cached season.
            for (document in entry.value.find(Filters.and(Filters.eq(this.instance.mode.idPath, id.toString()), Filters.eq("mode", mode.name)))) {
                toReturn[entry.key]!!.add(this.instance.gson.fromJson(document.toJson(JSON_WRITER_SETTINGS), mode.clazz) as T)
            }
        }

        return toReturn
    }

    /**
     *  Loads all games a specific [mode] has for
     *  the specified [season]
     */
    fun <T> findByMode(mode: GameMode, season: Int): Collection<T> {
        val collection = this.getCollection(season)
        // Every game of this mode in the season is loaded into memory at once.
        return collection.find(Filters.eq("mode", mode.name))
            .map { this.instance.gson.fromJson(it.toJson(JSON_WRITER_SETTINGS), mode.clazz) as T }
            .toList()
    }

    /**
     *  Loads all games a specific [mode] has played in
     *  across `all` seasons.
     */
    fun <T> findByMode(mode: GameMode): HashMap<Int, ArrayList<T>> {
        val toReturn = hashMapOf<Int, ArrayList<T>>()

        for (entry in this.collections) {
            toReturn[entry.key] = arrayListOf()
            for (document in entry.value.find(Filters.eq("mode", mode.name))) {
                toReturn[entry.key]!!.add(this.instance.gson.fromJson(document.toJson(JSON_WRITER_SETTINGS), mode.clazz) as T)
            }
        }

        return toReturn
    }

}
