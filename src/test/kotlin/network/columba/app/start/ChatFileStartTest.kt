/*
 * Drives the chat's attachment flow by clicks: a picked file is sent and its name reaches the
 * peer, then a 33 MiB file is refused and removed, after which a plain text still goes out.
 */
package network.columba.app.start

import org.junit.Assert.assertEquals
import org.junit.Test

class ChatFileStartTest : ChatStartBase() {
    @Test fun aPickedFileReachesThePeerAndOneTooLargeIsRefusedAndRemoved() {
        openChat()
        attach("notes.txt", "meeting at noon".toByteArray())
        screen.click("Send")
        assertEquals("notes.txt", ((peerReceives().fields[5] as List<*>).single() as List<*>)[0])

        // Waiting for "delivered" lets the first send finish before the large file is picked.
        screen.awaitUntil { "delivered" in screen.texts() }
        attach("large.bin", ByteArray(33 * 1024 * 1024))
        screen.click("Send")
        screen.awaitUntil { screen.texts().any { it.startsWith("Attachment too large to send") } }
        // Taken off, it leaves the next send free: a text goes right after.
        screen.click("Remove attachments")
        screen.awaitUntil { "large.bin" !in screen.texts() }
        write("just text")
        screen.click("Send")
        assertEquals("just text", peerReceives().content)
    }
}
