/*
 * Adapts an OfflineRegion delete callback to a Kotlin one-argument function: the result is logged
 * under the region's id, and callback receives Boolean.TRUE or Boolean.FALSE.
 */
package unnamed;

import android.util.Log;

import org.maplibre.android.offline.OfflineRegion;
import kotlin.jvm.functions.Function1;

/** Reports the deletion of one offline region to callback: true when deleted, false on error. */
public final class DeleteRegionResultCallback implements OfflineRegion.OfflineRegionDeleteCallback {
    /**
     * Used only in the log lines.
     */
    public final long regionId;
    public final Function1 callback;

    public DeleteRegionResultCallback(long regionId, Function1 callback) { this.regionId = regionId; this.callback = callback; }

    @Override
    public void onDelete() {
      Log.d("MapLibreOfflineManager", "Deleted region: " + regionId);
      callback.invoke(Boolean.TRUE);
    }

    @Override
    public void onError(String message) {
      // The error message goes only to the log, so callback sees just false.
      Log.e("MapLibreOfflineManager", "Failed to delete region " + regionId + ": " + message);
      callback.invoke(Boolean.FALSE);
    }
}
