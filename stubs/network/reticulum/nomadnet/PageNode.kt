// Stand-in for a page node on the mesh (a node that serves micron pages and files to browsers):
// a "nomadnetwork.node" destination that answers requests from a folder of its own, pages from
// <folder>/pages as "/page/...", files from <folder>/files as "/file/...".
package network.reticulum.nomadnet

import java.io.File
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import org.json.JSONObject

class PageNode(identity: Identity, private val folder: File, private val name: String) {
    val destination: Destination = Destination.create(identity, DestinationDirection.IN, DestinationType.SINGLE, "nomadnetwork", "node")

    init {
        serve("pages", "/page/") { file, data ->
            // A form's fields and variables (request data, a JSON object) fill the page's
            // "{field_x}" and "{var_x}" places.
            var page = file.readText()
            val form = data?.let { runCatching { JSONObject(String(it)) }.getOrNull() }
            form?.keys()?.forEach { key -> page = page.replace("{$key}", form.getString(key)) }
            page.toByteArray()
        }
        serve("files", "/file/") { file, _ -> Pair(file.readBytes(), file.name.toByteArray()) }
    }

    /** Announces the node with its name, so that browsers learn its identity. */
    fun announce() = destination.announce(name.toByteArray())

    private fun serve(dir: String, prefix: String, answer: (File, ByteArray?) -> Any) {
        val root = File(folder, dir)
        root.walkTopDown().filter { it.isFile }.forEach { file ->
            destination.registerRequestHandler(prefix + file.relativeTo(root).invariantSeparatorsPath) { _, data, _, _ -> answer(file, data) }
        }
    }
}
