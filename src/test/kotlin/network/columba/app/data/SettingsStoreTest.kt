package network.columba.app.data

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BoolSettingAction
import unnamed.SettingsFlowFactory
import unnamed.SettingsProvider

/**
 * The edit that SettingsRepository.setAllowCallsFromContactsOnly runs, read back through the flow
 * that its allowCallsFromContactsOnlyFlow is built from (the repository itself joins the build
 * with the settings flows it still lacks).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {
    @Test fun allowCallsFromContactsOnlyIsReadBackAsWritten() = runBlocking {
        val store = SettingsProvider.dataStore(RuntimeEnvironment.getApplication())
        val flow = SettingsFlowFactory(store.data, 7)
        assertEquals(false, flow.first())
        store.edit(BoolSettingAction(true, null, 0))
        assertEquals(true, flow.first())
    }
}
