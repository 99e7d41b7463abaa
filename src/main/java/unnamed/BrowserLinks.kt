@file:JvmName("ProgressValue")
@file:JvmMultifileClass

package unnamed

/**
 * A link's node and path: "hash:/page/x.mu" names another node, ":/page/x.mu" and "/page/x.mu"
 * stay on currentDestination; a node without a path opens its index page.
 */
fun splitLink(link: String, currentDestination: String): Pair<String, String> {
    val colon = link.indexOf(':')
    if (colon < 0) return Pair(currentDestination, link)
    val path = link.substring(colon + 1).ifEmpty { "/page/index.mu" }
    if (colon == 0) return Pair(currentDestination, path)
    return Pair(link.substring(0, colon).lowercase(), path)
}
