/*
 * Opens local MongoDB and Redis connections on the default ports, picks the Mongo database named
 * by the engine mode, and wraps the Redis pool in a RedisSymbioteAPI. Call dispose on shutdown to
 * close both pools.
 */
package cc.fenlador.engine.database

import cc.fenlador.engine.GameEngineAPI
import cc.fenlador.symbiote.SymbioteAPI
import cc.fenlador.symbiote.type.RedisSymbioteAPI
import com.mongodb.MongoClient
import com.mongodb.ServerAddress
import com.mongodb.client.MongoDatabase
import redis.clients.jedis.JedisPool

class DatabaseHandler(private val instance: GameEngineAPI) {

    val symbiote: SymbioteAPI
    val mongoDB: MongoDatabase
    val mongoPool: MongoClient
    val redisPool: JedisPool

    init {
        this.mongoPool = MongoClient(ServerAddress("localhost", 27017))
        this.redisPool = JedisPool("localhost", 6379)

        this.mongoDB = this.mongoPool.getDatabase(this.instance.mode.mongoDB)

        // Built last because it takes the Redis pool opened above; the channel name comes from the
        // mode's redisDB.
        this.symbiote = RedisSymbioteAPI(
            gson = this.instance.gson,
            pool = this.redisPool,
            channel = this.instance.mode.redisDB
        )
    } // End of init

    fun dispose() {
        this.redisPool.close()
        this.mongoPool.close()
    }

}
