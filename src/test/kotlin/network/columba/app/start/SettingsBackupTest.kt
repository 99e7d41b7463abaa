package network.columba.app.start

import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.datastore.preferences.core.edit
import java.io.File
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.waitFor
import network.columba.app.whileMainLooperTurns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlinx.coroutines.flow.first
import unnamed.SettingsDataStore
import unnamed.SettingsRepository
import unnamed.SettingsUpdateCoroutine
import unnamed.SettingsViewModel

/** E3: a setting changed after a backup was exported is put back when the backup is imported with its password, and only then. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SettingsBackupTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = ViewModelStore()

    /** The settings store outlives the test in this process: its values go back. */
    @After fun clear() {
        store.clear()
        whileMainLooperTurns { SettingsDataStore.of(app).edit { it.clear() } }
    }

    private val settings by lazy {
        ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[SettingsViewModel::class.java]
    }

    @Test
    fun importingTheExportedBackupRestoresAChangedSetting() {
        whileMainLooperTurns { SettingsUpdateCoroutine(0, settings, 6)() }
        var exported: Uri? = null
        settings.exportBackup("s3cret", false) { exported = it }
        waitFor("the export") { exported != null }
        val backup = File(app.cacheDir, exported!!.path!!)

        whileMainLooperTurns { SettingsUpdateCoroutine(0, settings, 9)() }
        waitFor("the changed interval") { settings.state.value.autoAnnounceInterval == 9 }
        // A wrong password imports nothing and says so.
        settings.importBackup(backup, "wrong") { throw AssertionError("imported with a wrong password") }
        waitFor("the refusal") { settings.state.value.errorMessage?.startsWith("Import failed") == true }
        assertEquals(9, whileMainLooperTurns { (app.component.settingsRepository.get() as SettingsRepository).autoAnnounceIntervalFlow.first() })

        var imported = false
        settings.importBackup(backup, "s3cret") { imported = true }
        waitFor("the import") { imported }
        waitFor("the restored interval") { settings.state.value.autoAnnounceInterval == 6 }
    }
}
