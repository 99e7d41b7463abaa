/*
 * Runs a full migration export against real storage. It uses an in-memory Room database with one
 * raw-inserted identity, a second database holding only the interfaces table, and an attachment
 * saved to disk. IdentityExporter collects the data, and MigrationExporter encrypts it with the
 * password and publishes it through a FileProvider. The test reads the file back from the cache
 * directory, decrypts it, and checks each JSON section and the progress callback.
 */
package network.columba.app.settings

import network.columba.app.data.db.ColumbaDatabase
import android.content.Context
import androidx.room.Room
import androidx.room.util.performBlocking
import java.lang.reflect.Proxy
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.runBlocking
import network.columba.app.data.SchemaOnlyDatabase
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AttachmentStorage
import unnamed.SettingsRepository
import unnamed.ConversationStore
import unnamed.CryptoUtil
import unnamed.DraftDao
import unnamed.IdentityExporter
import unnamed.IdentityStore
import unnamed.InterfaceOpenDelegate
import unnamed.MigrationExporter
import unnamed.SettingsDataSource
import unnamed.TransportRegistry

@RunWith(RobolectricTestRunner::class)
class MigrationExportTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the test reads and writes the database on its own
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, ColumbaDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The interfaces database is built from a factory that creates only the "interfaces" table,
     * which stays empty here.
     */
    private val interfaces = Room.inMemoryDatabaseBuilder(ctx) {
        SchemaOnlyDatabase(::InterfaceOpenDelegate, arrayOf("interfaces"))
    }.allowMainThreadQueries().build()

    @After
    fun close() {
        db.close()
        interfaces.close()
    }

    @Test
    fun backupIsEncryptedWithThePasswordAndHandedOutByTheFileProvider() {
        // Opens a writable transaction and inserts one active identity row, named 'Me', with a
        // two-byte key.
        performBlocking(db, false, true) {
            it.prepare("INSERT INTO local_identities (identityHash, displayName, destinationHash, filePath, keyData, " +
                "keyEncryptionVersion, createdTimestamp, lastUsedTimestamp, isActive) VALUES ('abc', 'Me', 'def', '/k', X'0102', 0, 1, 2, 1)")
                .use { s -> s.step() }
        }
        // A message's stored file, kept in the message's own folder.
        AttachmentStorage(ctx).save("m1", "note.txt", byteArrayOf(7, 8))
        // The exporter reads the keys from the database itself; the key store is not asked.
        val noIdentities = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IdentityStore::class.java)) { _, _, _ -> null } as IdentityStore
        // The exporter and the conversation store share one registry instance.
        val registry = TransportRegistry()
        val exporter = IdentityExporter(ctx, db, interfaces, SettingsRepository(ctx, SettingsDataSource(DraftDao(db))), registry,
            ConversationStore(ctx, noIdentities, registry))
        val progress = ArrayList<Float>()
        // The arguments are a progress callback, the exporter, whether keys are included (true),
        // and the password. export() returns a Result, and getOrThrow surfaces any failure as the
        // test's error.
        val uri = runBlocking { MigrationExporter({ progress.add(it) }, exporter, true, "s3cret").export() }.getOrThrow()

        assertEquals("network.columba.app.kt.fileprovider", uri.authority)
        // The provider's "exports" name stands for cache/exports.
        val encrypted = java.io.File(ctx.cacheDir, uri.path!!).readBytes()
        // ISO_8859_1 maps each byte to exactly one character, so this search looks at the raw
        // ciphertext and shows that the name is not stored in clear.
        assertFalse(String(encrypted, Charsets.ISO_8859_1).contains("Me"))
        val backup = JSONObject(String(CryptoUtil.decrypt("s3cret", encrypted)))
        assertEquals("Me", backup.getJSONArray("identities").getJSONObject(0).getString("displayName"))
        // Keys go in because the export was asked to include them.
        assertEquals(1, backup.getJSONArray("keys").length())
        // The interfaces table has no rows, so the section is present but empty.
        assertEquals(0, backup.getJSONArray("interfaces").length())
        val attachment = backup.getJSONArray("attachments").getJSONObject(0)
        // The attachment's name is its message folder joined to its file name.
        assertEquals("m1/note.txt", attachment.getString("name"))
        // The bytes 7 and 8 in Base64: 000001 110000 1000(00) give B, w, g, padded with one "=".
        assertEquals("Bwg=", attachment.getString("data"))
        // The last progress report is 1.0, which marks completion.
        assertEquals(1.0f, progress.last())
        // Decryption checks an authentication tag, so a wrong password throws AEADBadTagException
        // instead of returning garbage.
        try {
            CryptoUtil.decrypt("wrong", encrypted)
            throw AssertionError("a wrong password was accepted")
        } catch (expected: AEADBadTagException) {
        }
    }
}
