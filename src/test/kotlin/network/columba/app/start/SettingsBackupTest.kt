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
import unnamed.SettingsDataStore
import unnamed.SettingsUpdateCoroutine
import unnamed.SettingsViewModel

/** E3: a setting changed after a backup was exported is put back when the backup is imported with its password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ColumbaApplication::class)
class SettingsBackupTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val store = ViewModelStore()

    /** The settings store outlives the test in this process: its values go back. */
    @After fun clear() {
        store.clear()
        runBlocking { SettingsDataStore.of(app).edit { it.clear() } }
    }

    @Test
    fun importingTheExportedBackupRestoresAChangedSetting() {
        val settings = ViewModelProvider(store, app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[SettingsViewModel::class.java]
        whileMainLooperTurns { SettingsUpdateCoroutine(0, settings, 6)() }
        var backup: Uri? = null
        settings.exportBackup("s3cret", false) { backup = it }
        waitFor("the export") { backup != null }

        whileMainLooperTurns { SettingsUpdateCoroutine(0, settings, 9)() }
        waitFor("the changed interval") { settings.state.value.autoAnnounceInterval == 9 }
        var imported = false
        settings.importBackup(File(app.cacheDir, backup!!.path!!), "s3cret") { imported = true }
        waitFor("the import") { imported }
        waitFor("the restored interval") { settings.state.value.autoAnnounceInterval == 6 }
        assertEquals(null, settings.state.value.errorMessage)
    }
}
