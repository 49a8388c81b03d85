package cc.fenlador.engine

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Order
import org.junit.jupiter.api.Test

/**
 * Runs after every other test class, since it stops the shared lobby.
 */
@Order(Int.MAX_VALUE)
class ShutdownTest {

    @Test
    fun `disable releases the Redis pool`() {
        val out = Lobby.capture { Lobby.server.stop() }
        assertTrue(out.contains("[INFO] Disabling GameEngine"), out.toString())
        assertTrue(GameEngine.instance.api.databaseHandler.redisPool.isClosed)
    }
}
