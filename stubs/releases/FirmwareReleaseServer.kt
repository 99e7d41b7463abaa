// Stand-in for the server the RNode flasher downloads firmware from: a plain HTTP server on
// loopback that lists one release (its tag and the assets it was given) under
// /repos/rnode/firmware/releases and .../releases/latest, and serves each asset's bytes.
package releases

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class FirmwareReleaseServer(private val tag: String, private val assets: Map<String, ByteArray>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/repos/rnode/firmware/releases") { exchange ->
            val latest = exchange.requestURI.path.endsWith("/latest")
            reply(exchange, (if (latest) release() else JSONArray().put(release())).toString().toByteArray())
        }
        server.createContext("/download/") { exchange ->
            val data = assets[exchange.requestURI.path.removePrefix("/download/")]
            if (data == null) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            } else {
                reply(exchange, data)
            }
        }
        server.start()
    }

    private fun release(): JSONObject {
        val list = JSONArray()
        assets.keys.forEach { list.put(JSONObject().put("name", it).put("browser_download_url", "$url/download/$it")) }
        return JSONObject().put("tag_name", tag).put("assets", list)
    }

    private fun reply(exchange: com.sun.net.httpserver.HttpExchange, body: ByteArray) {
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
