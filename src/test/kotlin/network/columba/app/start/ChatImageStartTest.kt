/*
 * Sends an image twice from an open chat. The first time it is chosen from the in-app gallery,
 * which reads from a local content provider registered under the MediaStore authority. The second
 * time it comes through the system's image picker. Each path ends in sendsTheImage, which checks
 * what the peer receives and that the attachment is cleared.
 */
package network.columba.app.start

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** A phone's height: the chat's image panel sits under its other rows. */
@Config(qualifiers = "h800dp")
class ChatImageStartTest : ChatStartBase() {
    /**
     * An 8x8 PNG encoded in memory, written as the gallery's file and also handed to the picker.
     */
    private val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    @Test fun anImageFromTheGalleryOrThePickerGoesWithTheNextMessage() {
        File(app.app.cacheDir, "gallery.png").writeBytes(png)
        // Registering Gallery under MediaStore.AUTHORITY makes the app's media queries reach it,
        // so the gallery lists its one row.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        openChat()
        screen.click("Image")
        screen.awaitUntil { "Show gallery" in screen.texts() }
        screen.click("Show gallery")
        // The gallery asks for READ_MEDIA_IMAGES, and the image only appears once the permission
        // is granted.
        app.allowWhenAsked(Manifest.permission.READ_MEDIA_IMAGES)
        screen.awaitUntil { galleryImage() != null }
        galleryImage()!!.config[SemanticsActions.OnClick].action!!.invoke()
        sendsTheImage()

        screen.click("Image")
        screen.awaitUntil { "Pick images" in screen.texts() }
        pick("Pick images", MediaStore.ACTION_PICK_IMAGES, "photo.png", png)
        sendsTheImage()
    }

    /**
     * The clickable node described "Gallery image", or null while the gallery has not loaded yet.
     */
    private fun galleryImage() = screen.nodes().firstOrNull {
        it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Gallery image") && SemanticsActions.OnClick in it.config
    }

    private fun sendsTheImage() {
        screen.awaitUntil { "Image attached" in screen.texts() }
        screen.click("Send")
        // The peer gets "jpg" as the first element of field 6, even though the picked bytes are
        // PNG.
        assertEquals("jpg", (peerReceives().fields[6] as List<*>)[0])
        screen.awaitUntil { "Image attached" !in screen.texts() }
    }

    /** The device's gallery: one image. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Whatever the query, it returns one row with _id 1.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1L)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, "gallery.png"), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
