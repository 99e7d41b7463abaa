/*
 * Follows an image shared by another app through the whole path. An ACTION_SEND intent starts
 * MainActivity, the conversations screen offers the chat, and a click on it sends the image to a
 * Peer on the mesh. The service is bound to the app before the view model is built. The identity
 * and an earlier message are then stored so the chat exists. finish and until keep the main looper
 * turning while suspending work runs, and the test ends by decoding what the peer received.
 */
package network.columba.app.messaging

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import network.columba.app.ColumbaApplication
import network.columba.app.Peer
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import network.columba.app.MainActivity
import unnamed.ConversationsRoute
import unnamed.LocalIdentityDao
import unnamed.MessagingViewModel
import unnamed.Recipient
import unnamed.RemoteRnsBackend
import unnamed.ScreenDriver
import unnamed.toHex
import network.columba.app.whileMainLooperTurns

/** An image shared from another app, through MainActivity's intent handling and the chats screen, over the bound backend service (real bitmaps). */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedImageSendTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val service = Robolectric.buildService(ReticulumService::class.java).create().get()
    private val viewModel = run {
        // The service is created directly and its binder registered under the backend's component
        // name, so binding from the app reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[MessagingViewModel::class.java]
    }
    private val peer = Peer()
    private val peerHash = peer.destination.hexHash

    @After fun stop() {
        peer.router.stop()
        Reticulum.stop()
    }

    /** The work runs while the main looper and its clock turn, as the app's main thread would. */
    private fun <T> finish(block: suspend () -> T): T = whileMainLooperTurns(30_000, java.time.Duration.ofMillis(10), block)

    /**
     * Polls done every 20 ms inside finish, so the wait is bounded by that same
     * whileMainLooperTurns call.
     */
    private fun until(done: () -> Boolean) = finish { while (!done()) kotlinx.coroutines.delay(20) }

    @Test fun anImageSharedFromAnotherAppIsCompressedAndSentIntoThePickedChat() {
        peer.destination.announce()
        // Waits until the announce has been heard, so the peer's identity can be recalled when the
        // chat sends to it.
        until { Identity.recall(peer.destination.hash) != null }
        val shared = Uri.parse("content://media/shared/photo")
        // A blank 64 x 48 bitmap encoded as PNG. Its width of 64 is checked again after the image
        // arrives.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The content resolver shadow serves these bytes for the shared uri.
        shadowOf(app.contentResolver).registerInputStream(shared, ByteArrayInputStream(png.toByteArray()))

        // Another app shares the image; the user picks the chat among the conversations.
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared)
        // The share intent is handed to the activity at launch, so its intent handling sees the
        // image before any screen is opened.
        val activity = Robolectric.buildActivity(MainActivity::class.java, share).setup().get()
        val screen = ScreenDriver(activity)
        // A chat with the peer exists, for the app's active identity.
        finish {
            // The active identity must exist before the chats screen lists conversations for it.
            val own = viewModel.loadSourceIdentity()!!.destinationHash.toHex()
            (app.component.identityStore() as LocalIdentityDao).insertIdentity(Recipient(own, "Me", own, "", null, null, 0, null, null, 0, 0, true, null, null, null))
            // One stored message with the peer gives the conversations list an entry to pick.
            viewModel.repository.saveSentMessage("earlier", peerHash, "hi", "delivered", "direct", null)
        }
        screen.open(ConversationsRoute.route)
        // The splash holds drawing until the first screen's settings load: the chats are laid out as the Compose test rule does.
        val composeRoot = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        // Each check forces a measure and layout, because drawing is held back. It then waits for
        // both the prompt and the peer's hash shortened to 16 characters, as the list shows it.
        screen.awaitUntil { composeRoot.measureAndLayoutForTest(); "Pick the chat for 1 shared images" in screen.texts() && peerHash.take(16) in screen.texts() }
        // Clicking the shortened hash picks that chat, which sends the shared image into it.
        screen.click(peerHash.take(16))
        screen.awaitUntil { peer.inbox.isNotEmpty() }
        // Field 6 is a two-element list of format and bytes. The shared PNG arrives as jpg.
        val (format, bytes) = peer.inbox.poll()!!.fields[6] as List<*>
        assertEquals("jpg", format)
        // Decoding the received bytes proves they form a real image whose width survived
        // compression.
        assertEquals(64, BitmapFactory.decodeByteArray(bytes as ByteArray, 0, bytes.size).width)
    }

}
