// Stand-in for MapLibre's org.maplibre.android.offline.OfflineManager (the map library is not
// available here): the offline regions of this process, created, listed and deleted; their tiles
// are never fetched (see OfflineRegion). Callbacks come on the main thread, as from the library.
package org.maplibre.android.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class OfflineManager {
    public static final Companion Companion = new Companion();
    private static OfflineManager instance;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<OfflineRegion> regions = new ArrayList<>();
    private long nextRegionId = 1;
    long tileCountLimit = 6000;

    private OfflineManager(Context context) {
    }

    public static OfflineManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    /** Creates the one shared instance; the companion is its lock, as in the library. */
    public static final class Companion {
        private Companion() {
        }

        public synchronized OfflineManager getInstance(Context context) {
            if (instance == null) {
                instance = new OfflineManager(context);
            }
            return instance;
        }
    }

    /** The most tiles one region may need; a download that needs more is stopped. */
    public void setOfflineMapboxTileCountLimit(long limit) {
        tileCountLimit = limit;
    }

    public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
        final OfflineRegion[] list;
        synchronized (regions) {
            list = regions.toArray(new OfflineRegion[0]);
        }
        mainHandler.post(() -> callback.onList(list));
    }

    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata, final CreateOfflineRegionCallback callback) {
        final OfflineRegion region;
        synchronized (regions) {
            region = new OfflineRegion(this, nextRegionId++, definition, metadata);
            regions.add(region);
        }
        mainHandler.post(() -> callback.onCreate(region));
    }

    /** Forgets the region; false when it was already gone. */
    boolean remove(OfflineRegion region) {
        synchronized (regions) {
            return regions.remove(region);
        }
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }
}
