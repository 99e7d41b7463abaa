/*
 * Feeds permission results to the location permission callback and checks the two state flags it
 * sets. Coarse location alone is enough to set hasPermission and start the lookup. With both
 * permissions denied, both flags end up false.
 */
package unnamed

import android.Manifest
import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPermissionResultTest {
    @Test
    fun coarseGrantAloneCountsAndStartsTheLookup() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val hasPermission = mutableStateOf(false)
        val isGettingLocation = mutableStateOf(false)
        // The last argument is a callback this test ignores.
        val onResult = MultiActionLambda(app, hasPermission, isGettingLocation, { _: Any? -> Unit })

        onResult.invoke(mapOf(Manifest.permission.ACCESS_FINE_LOCATION to false, Manifest.permission.ACCESS_COARSE_LOCATION to true))
        assertEquals(true, hasPermission.value)
        assertEquals(true, isGettingLocation.value)

        // Both denied: no permission, and no lookup starts.
        val denied = mutableStateOf(false)
        // A new lookup flag shows that no lookup starts. hasPermission is reused from the first
        // call, so it must be set back to false.
        MultiActionLambda(app, hasPermission, denied, { _: Any? -> Unit })
            .invoke(mapOf(Manifest.permission.ACCESS_FINE_LOCATION to false, Manifest.permission.ACCESS_COARSE_LOCATION to false))
        assertEquals(false, hasPermission.value)
        assertEquals(false, denied.value)
    }
}
