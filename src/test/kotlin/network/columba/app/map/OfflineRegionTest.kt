/*
 * Runs MapContextHolder's offline-region download and delete under Robolectric. Each callback is
 * recorded as a string, so the order of events can be compared in one assertion.
 */
package network.columba.app.map

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.offline.OfflineManager
import org.maplibre.android.offline.OfflineRegion
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MapContextHolder

@RunWith(RobolectricTestRunner::class)
class OfflineRegionTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val holder = MapContextHolder(ctx, "http://127.0.0.1/style.json")
    private val events = mutableListOf<String>()

    private fun download(bounds: LatLngBounds, maxZoom: Int) {
        holder.startRegionDownload("Area", bounds, 0, maxZoom,
            { events += "tiles " + it.requiredResourceCount }, { events += "error " + it.message },
            { events += "progress $it" }, { events += "complete" })
        // Idling the main looper runs whatever was queued on it, so the callbacks have landed
        // before events is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theTileLimitStopsTheDownload() {
        // The whole world down to zoom 9 needs more than the 50000 tiles allowed.
        download(LatLngBounds.from(85.0, 180.0, -85.0, -180.0), 9)
        // 349525 equals 4^0 + 4^1 + … + 4^9. Progress 0.0 is reported once before the limit error
        // arrives.
        assertEquals(listOf("tiles 349525", "progress 0.0", "error Tile limit exceeded: 50000 tiles"), events)
    }

    @Test fun aRegionIsDeletedByIdOnce() {
        // A one-degree box at zoom 0 stays well within the limit, so this download leaves a region
        // for listOfflineRegions to return.
        download(LatLngBounds.from(10.0, 10.0, 9.0, 9.0), 0)
        var regions = emptyArray<OfflineRegion>()
        OfflineManager.getInstance(ctx).listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
            override fun onList(offlineRegions: Array<OfflineRegion>) { regions = offlineRegions }
            override fun onError(error: String) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        val results = mutableListOf<Boolean>()
        // The same id is deleted twice. The first call reports true, and the second reports false
        // because no region with that id remains.
        repeat(2) { holder.deleteRegion(regions.last().id) { results += it }; shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf(true, false), results)
    }
}
