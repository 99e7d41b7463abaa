package network.columba.app.start

import android.content.Intent
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.columba.app.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SettingsRepository

/**
 * From the start: Settings -> Migration exports a password-encrypted backup and hands it to a
 * share; a setting changed afterwards is put back when the backup is imported with its password,
 * and only then.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsBackupTest {
    private val intervalField = "Auto-announce interval (hours)"

    @Test
    fun importingTheExportedBackupRestoresAChangedSetting() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val exports = File(app.app.cacheDir, "exports")
        val repository = app.app.component.settingsRepository.get() as SettingsRepository
        fun interval() = runBlocking { repository.autoAnnounceIntervalFlow.first() }
        fun openMigration(password: String) {
            screen.click("Migration")
            screen.awaitUntil { "Backup password" in screen.texts() }
            screen.type("Backup password", password)
        }
        screen.click("Settings")
        screen.awaitUntil { "Migration" in screen.texts() }
        screen.type(intervalField, "6")
        screen.awaitUntil { interval() == 6 }
        openMigration("s3cret")
        screen.click("Export backup")
        screen.awaitUntil { exports.list().orEmpty().isNotEmpty() }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app.app).nextStartedActivity.action)

        screen.click("Back")
        screen.awaitUntil { intervalField in screen.texts() }
        screen.type(intervalField, "9")
        screen.awaitUntil { interval() == 9 }
        // A wrong password imports nothing and says so.
        openMigration("wrong")
        screen.click("Import backup")
        screen.awaitUntil { exports.list()!!.first() in screen.texts() }
        screen.click(exports.list()!!.first())
        screen.awaitUntil { screen.texts().any { it.startsWith("Import failed") } }

        screen.type("Backup password", "s3cret")
        screen.click("Import backup")
        screen.awaitUntil { exports.list()!!.first() in screen.texts() }
        screen.click(exports.list()!!.first())
        // An imported backup starts again from the chats.
        screen.awaitUntil { "Announces" in screen.texts() }
        screen.awaitUntil { interval() == 6 }
    }
}
