/* Launcher of the MongoDB stand-in (no MongoDB server can be had here): serves the in-memory
   mongo-java-server on localhost:27017, where the plug-in connects. */
package standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
    public static MongoServer start() {
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("localhost", 27017);
        return server;
    }
}
