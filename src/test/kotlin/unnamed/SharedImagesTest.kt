/*
 * Runs MessagingViewModel.processSharedImages under Robolectric on two content URIs whose streams
 * hold plain text rather than image bytes. It checks that the error flow reports both images as
 * failed and that isBusy and isProcessingImages end false. The view model is built through the
 * application's own component factory, so it gets the app's dependency wiring.
 */
package unnamed

import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Images shared into a chat are compressed one by one; those that can't be read are counted and reported. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedImagesTest {
    @Test
    fun everySharedImageFailingToCompressIsReportedOnceAndTheBusyFlagsClear() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val factory = app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory())
        val vm = ViewModelProvider(ViewModelStore(), factory)[MessagingViewModel::class.java]
        val uris = listOf(Uri.parse("content://media/shared/1"), Uri.parse("content://media/shared/2"))
        uris.forEach { shadowOf(app.contentResolver).registerInputStream(it, ByteArrayInputStream("not an image".toByteArray())) }
        // UNDISPATCHED runs the collector at once, up to its first suspension, so it is already
        // subscribed to errorMessages before processSharedImages can emit.
        val reported = async(start = CoroutineStart.UNDISPATCHED) { vm.errorMessages.first() }

        vm.processSharedImages(uris, "0a0b0c0d", app.contentResolver, ImageCompressionPreset.AUTO)

        // 2 is the size of uris; both decodes fail, so the failed count is all of them.
        assertEquals("All 2 images failed to compress", reported.await())
        assertFalse(vm.isBusy.value)
        assertFalse(vm.isProcessingImages.value)
    }
}
