package unnamed;

import android.util.Log;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import kotlin.jvm.functions.Function1;

/** Callback for listing regions to find and delete a specific region by ID. */
public final class RegionDeletionCallback implements OfflineManager.ListOfflineRegionsCallback {
    public final long regionId;
    public final Function1 callback;

    public RegionDeletionCallback(long regionId, Function1 callback) { this.regionId = regionId; this.callback = callback; }

    @Override
    public void onError(String message) {
      // A null message throws NullPointerException here, before anything is logged or callback
      // runs.
      message.getClass();
      Log.e("MapLibreOfflineManager", "Failed to list regions for deletion: ".concat(message));
      callback.invoke(Boolean.FALSE);
    }

    @Override
    public void onList(OfflineRegion[] regions) {
      OfflineRegion found = null;
      // A null region array is treated like an empty one and ends with callback receiving false.
      if (regions != null) {
        for (OfflineRegion region : regions) {
          // Stops at the first region whose id equals regionId. Later regions with the same value
          // are ignored.
          if (region.getId() == regionId) {
            found = region;
            break;
          }
        }
      }

      // On a match, callback goes to DeleteRegionResultCallback. This method does not invoke it on
      // that path.
      if (found != null) {
        OfflineRegion target = found;
        target.delete(
            new DeleteRegionResultCallback(regionId, callback));
      } else {
        // No match reports false through callback, the same result as a listing error.
        Log.w("MapLibreOfflineManager", "Region not found for deletion: " + regionId);
        callback.invoke(Boolean.FALSE);
      }
    }

}
