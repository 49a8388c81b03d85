package cc.fenlador.symbiote.type

import cc.fenlador.symbiote.Symbiote
import cc.fenlador.symbiote.SymbioteAPI

import com.google.gson.Gson

import java.util.concurrent.ForkJoinPool

import redis.clients.jedis.JedisPool
import redis.clients.jedis.JedisPubSub

class RedisSymbioteAPI(gson: Gson, private val pool: JedisPool, val channel: String, var password: String? = null) : SymbioteAPI(gson) {

    private val subscriber = SymbioteSubscriber(this)

    init {
        // subscribe blocks the calling thread, so it runs on a pool thread
        ForkJoinPool.commonPool().execute {
            // This connection stays borrowed from the pool for as long as the subscription runs.
            pool.resource.use {
                if (password != null)
                    it.auth(password)

                it.subscribe(subscriber, channel)
            }
        }
    }

    override fun publish(symbiote: Symbiote): Boolean {
        val payload = symbiote.toJson()

        // Any failure is printed and reported as false rather than thrown to the caller.
        return try {
            pool.resource.use {
                if (password != null)
                    it.auth(password)

                it.publish(channel, payload.toString())
            }

            true
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    class SymbioteSubscriber(private val api: RedisSymbioteAPI) : JedisPubSub() {

        override fun onMessage(channel: String, message: String) {
            if (channel != api.channel) return

            val symbiote = try {
                Symbiote(SymbioteAPI.GSON_PARSER.parse(message).asJsonObject)
            } catch (ex: RuntimeException) {
                // Not JSON, not an object, or without a string id and an object of data: dropped,
                // and the subscription goes on.
                ex.printStackTrace()
                return
            }
            // Lookup uses the lowercased id, so listener keys must be lowercase; an unknown one
            // drops the message.
            val list = api.listeners[symbiote.id.toLowerCase()] ?: return

            list.forEach {
                // Each listener is caught separately, so one failing handler doesn't stop the
                // rest.
                try {
                    it.method.invoke(it.instance, symbiote.data)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

    }

}
