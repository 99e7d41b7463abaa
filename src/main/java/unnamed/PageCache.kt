package unnamed

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Pages fetched in this process, by node and path, so that following a link to a page seen
 * before shows it without a request. A page's "#!c=<seconds>" header sets how long it stays
 * (0: never cached); without one it stays DEFAULT_SECONDS. The eldest of MAX_PAGES goes first.
 */
@Singleton
class PageCache @Inject constructor() {
    private class Entry(val content: String, val title: String?, val expiresAt: Long)

    private val pages = object : LinkedHashMap<String, Entry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Entry>?) = size > MAX_PAGES
    }

    /** The clock, in milliseconds; a test moves it. */
    @JvmField
    var clock: () -> Long = System::currentTimeMillis

    @Synchronized
    fun lookup(destinationHash: String, path: String): String? {
        val key = "$destinationHash:$path"
        val entry = pages[key] ?: return null
        if (clock() >= entry.expiresAt) {
            pages.remove(key)
            return null
        }
        return entry.content
    }

    @Synchronized
    fun cachePage(destinationHash: String, path: String, content: String, title: String?) {
        val seconds = content.lineSequence().takeWhile { it.startsWith("#!") }
            .firstOrNull { it.startsWith("#!c=") }?.substring(4)?.trim()?.toLongOrNull() ?: DEFAULT_SECONDS
        if (seconds <= 0) return
        pages["$destinationHash:$path"] = Entry(content, title, clock() + seconds * 1000)
    }

    companion object {
        const val DEFAULT_SECONDS = 12 * 60 * 60L
        const val MAX_PAGES = 64
    }
}
