/*
 * Calls the service-side identity loader and the creation coroutine directly and reads their
 * result maps. An import counts as kept when the written file loads back to the same identity
 * hash. A five-byte array is refused with an error message instead of an exception.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.runBlocking
import network.reticulum.identity.Identity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Identities created or imported in the service process are kept in storage; bad import data is refused. */
@RunWith(RobolectricTestRunner::class)
class IdentityStoreTest {
    private val protocol = NativeReticulumProtocol(RuntimeEnvironment.getApplication())

    @Test fun importedIdentityIsKeptUnderItsHash() = runBlocking {
        val identity = Identity.create()
        // The identity's sigPrv bytes are the import data. The result map carries success,
        // identity_hash and file_path.
        val result = IdentityLoader(identity.sigPrv!!, protocol, "Alice").load() as Map<*, *>
        assertEquals(true, result["success"])
        assertEquals(identity.hexHash, result["identity_hash"])
        assertEquals(identity.hexHash, Identity.fromFile(result["file_path"] as String)!!.hexHash)
    }

    @Test fun createdIdentityIsStored() = runBlocking {
        // invokeSuspend is called directly, and the file_path it returns must name an existing
        // file.
        val result = IdentityCreationCoroutine(protocol, "Bob").invokeSuspend() as Map<*, *>
        assertTrue(File(result["file_path"] as String).isFile)
    }

    @Test fun badImportDataIsRefused() = runBlocking {
        val result = IdentityLoader(ByteArray(5), protocol, "Eve").load() as Map<*, *>
        assertEquals(false, result["success"])
        assertEquals("Invalid identity data", result["error"])
    }
}
