/*
 * Checks that discovery settings saved in the preferences DataStore reach both the view model's
 * state and the native stack. Each test builds the view model over an in-memory Room database for
 * drafts and a schema-only one for interfaces, and both are closed afterwards. The first test
 * writes the keys before the loader runs. The second toggles the IFAC-only rule through the view
 * model itself.
 */
package unnamed

import network.columba.app.data.db.ColumbaDatabase
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import network.columba.app.data.SchemaOnlyDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The discovery screen loads the saved discovery settings and hands the IFAC-only rule to the stack. */
@RunWith(RobolectricTestRunner::class)
class DiscoverySettingsTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(ctx, ColumbaDatabase::class.java).build()
    /**
     * Builds a database that only creates the interfaces table, through InterfaceOpenDelegate.
     */
    private val interfaces = Room.inMemoryDatabaseBuilder(ctx) {
        SchemaOnlyDatabase(::InterfaceOpenDelegate, arrayOf("interfaces"))
    }.build()

    @After
    fun close() {
        db.close()
        interfaces.close()
    }

    @Test
    fun savedSettingsAreShownWithNegativeSlotsAsNoneAndIfacOnlyReachesTheStack() = runBlocking {
        SettingsProvider.dataStore(ctx).edit {
            it[booleanPreferencesKey("discovery_enabled")] = true
            // The slot count stored here is negative, and the loader is expected to show it as 0.
            it[intPreferencesKey("autoconnect_slots")] = -3
            it[booleanPreferencesKey("autoconnect_ifac_only")] = true
        }
        val stack = NativeReticulumProtocol(ctx)
        val viewModel = DiscoveredIfacesViewModel(
            SettingsRepository(ctx, SettingsDataSource(DraftDao(db))), ListState(InterfaceDao(interfaces)), stack,
        )
        // load completes before the state is read, so uiState already holds the saved values.
        DiscoverySettingsLoader(viewModel).load()

        val state = viewModel.uiState.value
        assertTrue(state.discoveryEnabled)
        assertEquals(0, state.autoconnectSlots)
        assertTrue(state.autoconnectIfacOnly)
        assertTrue(stack.ifacOnly)
    }

    @Test
    fun ifacOnlyToggleFlipsTheStateKeepsTheSettingAndTellsTheStack() = runBlocking {
        val stack = NativeReticulumProtocol(ctx)
        val viewModel = DiscoveredIfacesViewModel(
            SettingsRepository(ctx, SettingsDataSource(DraftDao(db))), ListState(InterfaceDao(interfaces)), stack,
        )
        // One call is expected to update three places: the UI state, the stored require-IFAC
        // setting and the stack's ifacOnly flag.
        viewModel.toggleAutoconnectIfacOnly()

        assertTrue(viewModel.uiState.value.autoconnectIfacOnly)
        assertTrue(viewModel.settingsRepository.getRequireIfacToConnect())
        assertTrue(stack.ifacOnly)
    }
}
