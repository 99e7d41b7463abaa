/*
 * Tests SettingsRepository over an in-memory database and the Preferences DataStore. The first
 * test writes through a setter, then reads both the flow and the cross-process mirror. The second
 * test inserts a custom theme with raw SQL, selects it by editing the data store directly, and
 * reads the resolved theme from themeStyleFlow. The third test checks exportSettings' typed
 * entries.
 */
package network.columba.app.settings

import network.columba.app.data.db.ColumbaDatabase
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.Room
import androidx.room.util.performBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CrossProcessPreferences
import unnamed.DraftDao
import unnamed.SettingEntry
import unnamed.SettingsDataSource
import unnamed.SettingsProvider
import unnamed.SettingsRepository
import unnamed.ThemeMode
import unnamed.ThemeSettings

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(ctx, ColumbaDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The repository is built the same way the other tests build it: from the context plus a data
     * source over DraftDao.
     */
    private val settings = SettingsRepository(ctx, SettingsDataSource(DraftDao(db)))

    @After
    fun close() = db.close()

    @Test
    fun aSettingWrittenIsReadBackAndMirroredForTheOtherProcess() = runBlocking {
        // The value is written false and then true, so a read that only returns a default cannot
        // pass both checks.
        settings.setAllowCallsFromContactsOnly(false)
        assertEquals(false, settings.allowCallsFromContactsOnlyFlow.first())
        settings.setAllowCallsFromContactsOnly(true)
        assertEquals(true, settings.allowCallsFromContactsOnlyFlow.first())
        // The backend process reads the mirror, not the data store.
        assertTrue(CrossProcessPreferences(ctx).preferences().getBoolean("allow_calls_from_contacts_only", false))
    }

    @Test
    fun theSelectedCustomThemeIsShownFromItsRowAndVibrantOnceItIsGone() = runBlocking {
        performBlocking(db, false, true) { conn ->
            val columns = conn.prepare("PRAGMA table_info(custom_themes)").use { s ->
                generateSequence { if (s.step()) s.getText(1) else null }.toList()
            }
            val values = columns.map {
                when (it) {
                    "id" -> "1"; "name" -> "'Dusk'"; "description" -> "''"; "baseTheme" -> "'VIBRANT'"
                    "lightPrimary" -> "${0xFF112233.toInt()}"; else -> "0"
                }
            }
            conn.prepare("INSERT INTO custom_themes (${columns.joinToString()}) VALUES (${values.joinToString()})").use { it.step() }
        }
        val selected = stringPreferencesKey("selected_theme")
        // "custom:1" selects the theme row whose id is 1, the one just inserted.
        SettingsProvider.dataStore(ctx).edit { it[selected] = "custom:1" }
        val theme = settings.themeStyleFlow.first() as ThemeSettings
        assertEquals("Dusk", theme.name)
        // The stored Int comes back as the same Color, which shows the ARGB value survives the
        // round trip.
        assertEquals(Color(0xFF112233), theme.lightScheme.primary)
        assertEquals(ThemeMode.VIBRANT, theme.baseTheme)

        // There is no row with id 2, so the flow falls back to the plain VIBRANT mode instead of
        // ThemeSettings.
        SettingsProvider.dataStore(ctx).edit { it[selected] = "custom:2" }
        assertEquals(ThemeMode.VIBRANT, settings.themeStyleFlow.first())
    }

    @Test
    fun exportListsEachSettingWithItsType() = runBlocking {
        settings.setAllowVoiceCalls(false)
        settings.setLastUpdateCheckTime(42L)
        @Suppress("UNCHECKED_CAST")
        val entries = settings.exportSettings() as List<SettingEntry>
        // Each entry carries the key, the type name and the value as a string, so the boolean and
        // the long keep their types on export.
        assertTrue(entries.contains(SettingEntry("allow_voice_calls", "boolean", "false")))
        assertTrue(entries.contains(SettingEntry("last_update_check_time", "long", "42")))
    }
}
