/*
 * Checks AttachmentStorage: files are saved and listed per message id, and a path in a name is cut
 * to its last part. An unknown message id loads null, and delete removes a message's files.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AttachmentStorageTest {
    private val storage = AttachmentStorage(RuntimeEnvironment.getApplication())

    @Test fun attachmentsAreStoredPerMessageAndReadBack() {
        // Bytes count 0 to 255 over and over, so bytes out of order or cut short fail the array
        // compare.
        val data = ByteArray(70_000) { it.toByte() }
        storage.save("m1", "photo.jpg", data)
        storage.save("m1", "../../notes.txt", "hi".toByteArray())
        assertArrayEquals(data, storage.load("m1", "photo.jpg"))
        // Only the name's last part is kept, so a peer's file name can't leave the message folder.
        assertEquals(listOf("notes.txt", "photo.jpg"), storage.list("m1"))
        // Another message id does not see m1's file.
        assertNull(storage.load("m2", "photo.jpg"))
        storage.delete("m1")
        assertNull(storage.load("m1", "photo.jpg"))
    }
}
