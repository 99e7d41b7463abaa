// Stand-in for the web server that lists the app's releases (the update check asks it): a plain
// HTTP server on loopback that answers GET /releases with the JSON list it was given.
package releases

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class ReleaseServer(@Volatile var releasesJson: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** How many times the list was asked for. */
    val requests = AtomicInteger()

    val url: String get() = "http://127.0.0.1:${server.address.port}/releases"

    init {
        server.createContext("/releases") { exchange ->
            requests.incrementAndGet()
            val body = releasesJson.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
