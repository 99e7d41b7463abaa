package network.columba.app.map

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun progressIsTheShareOfTheRegionsTilesAndTheTileLimitStopsTheDownload() {
        // One tile at zoom 0, one at zoom 1: none has arrived, and the stand-in reaches no tile source.
        download(LatLngBounds.from(10.0, 10.0, 9.0, 9.0), 1)
        assertEquals(listOf("tiles 2", "progress 0.0"), events.take(2))
        assertTrue(events[2].startsWith("error No tile source"))
        events.clear()
        // The whole world down to zoom 9 needs more than the 50000 tiles allowed.
        download(LatLngBounds.from(85.0, 180.0, -85.0, -180.0), 9)
        assertEquals("error Tile limit exceeded: 50000 tiles", events.last())
    }

    @Test fun aRegionIsDeletedByIdOnce() {
        download(LatLngBounds.from(10.0, 10.0, 9.0, 9.0), 0)
        var regions = emptyArray<OfflineRegion>()
        OfflineManager.getInstance(ctx).listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
            override fun onList(offlineRegions: Array<OfflineRegion>) { regions = offlineRegions }
            override fun onError(error: String) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        val results = mutableListOf<Boolean>()
        repeat(2) { holder.deleteRegion(regions.last().id) { results += it }; shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf(true, false), results)
    }
}
