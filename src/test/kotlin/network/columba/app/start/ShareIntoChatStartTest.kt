/*
 * Builds on ChatStartBase's app, peer and screen. The peer announces and sends a message so its
 * chat is listed, then a multiple-item share reaches the running activity through newIntent.
 * Picking that chat makes the app compress each shared item, and the test reads the count of
 * failures from the screen.
 */
package network.columba.app.start

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Real bitmaps: an item that is no image fails to decode. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareIntoChatStartTest : ChatStartBase() {
    @Test fun imagesSharedIntoAChatTellThereOfTheOneThatIsNoImage() {
        // A single in-memory 8x8 ARGB PNG serves as both valid items.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Each name becomes a content URI whose bytes Robolectric's content resolver returns when
        // the URI is opened. "bad" gets plain text bytes instead of an image.
        val shared = mapOf("a" to png, "b" to png, "bad" to "no image".toByteArray()).map { (name, bytes) ->
            Uri.parse("content://media/shared/$name").also { shadowOf(app.app.contentResolver).registerInputStream(it, ByteArrayInputStream(bytes)) }
        }
        peer.announce()
        peerSends("Hi there")
        screen.awaitUntil { "Hi there" in screen.texts() }
        // Another app shares three items; the user picks the chat for them.
        app.controller.newIntent(Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(shared)))
        screen.awaitUntil { "Pick the chat for 3 shared images" in screen.texts() }
        screen.click("Alice")
        // Two items decode and the text one does not, giving "1 of 3".
        screen.awaitUntil { "1 of 3 images failed to compress" in screen.texts() }
    }
}
