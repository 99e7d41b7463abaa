/*
 * Turns the stored identities and related app data into a single password-encrypted export file
 * and returns a shareable content Uri for it. Each data set comes from exporter in a fixed order,
 * with progress reported as fractions rising from 0.05 to 1.0. writeExport turns the assembled
 * payload into a file, and that file's contents are then overwritten in place with the
 * CryptoUtil.encrypt output. Any exception along the way is logged and returned as Result.failure
 * rather than thrown.
 */
package unnamed

import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider

class MigrationExporter(
    private val progressCallback: (Float) -> Unit,
    private val exporter: IdentityExporter,
    private val encrypted: Boolean,
    private val password: String
) {
    /**
     * The whole body is one try expression, so a successful run yields Result.success and every
     * exception falls to the catch below.
     */
    suspend fun export(): Result<Uri> = try {
        Log.i("MigrationExporter", "Starting migration export (encrypted: false)...")
        
        progressCallback(0.05f)

        val store = exporter.store.open()
        val identities = QueryHelper.runQuery(IdentityMapper(14), store.query, true, false)
        Log.d("MigrationExporter", "Found ${identities.size} identities to export")
        
        progressCallback(0.1f)

        // exportBundle receives the callback itself, so it reports progress between 0.1 and the
        // 0.5 set next. Its three results are destructured by position.
        val (records, tags, attachments) = exporter.exportBundle(identities, progressCallback)
        
        progressCallback(0.5f)
        
        val settings = exporter.exportSettings(identities)
        progressCallback(0.55f)
        
        val contacts = exporter.exportContacts()
        progressCallback(0.58f)
        
        val groups = exporter.exportGroups()
        progressCallback(0.6f)
        
        val messages = exporter.exportMessages()
        progressCallback(0.62f)
        
        val mediaFiles = exporter.exportMediaFiles()
        progressCallback(0.64f)
        
        val preferences = exporter.exportPreferences()
        progressCallback(0.65f)
        
        // Keys are only included when the flag is set
        val keys = if (encrypted) {
            exporter.exportKeys()
        } else emptyList()
        progressCallback(0.7f)
        
        val extras = exporter.exportExtras()
        progressCallback(0.72f)

        // writeExport takes keys both inside the payload and as a separate argument. It gets the
        // callback to fill the range from 0.72 to 0.95.
        val exportFile = exporter.writeExport(
            ExportPayload(
                settings = settings,
                records = records,
                tags = tags,
                attachments = attachments,
                contacts = contacts,
                groups = groups,
                messages = messages,
                mediaFiles = mediaFiles,
                preferences = preferences,
                keys = keys,
                extras = extras,
                isSensitive = false
            ),
            keys,
            progressCallback
        )

        progressCallback(0.95f)

        // Encrypt the file with the password
        Log.i("MigrationExporter", "Encrypting export file...")
        val fileBytes = FileIo.read(exportFile)
        try {
            val encryptedBytes = CryptoUtil.encrypt(password, fileBytes)
            FileIo.write(exportFile, encryptedBytes)
        } finally {
            // Runs in finally, so the plaintext buffer is zeroed even when encrypt or write
            // throws.
            fileBytes.fill(0)
        }

        Log.i("MigrationExporter", "Export complete: ${exportFile.absolutePath}")
        
        progressCallback(1.0f)
        
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths. The catch below turns that into a failure result.
        val uri = FileProvider.getUriForFile(exporter.context, "${exporter.context.packageName}.fileprovider", exportFile)
        Result.success(uri)
    } catch (e: Exception) {
        Log.e("MigrationExporter", "Export failed", e)
        Result.failure(e)
    }
}
