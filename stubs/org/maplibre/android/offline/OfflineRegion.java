// Stand-in for MapLibre's org.maplibre.android.offline.OfflineRegion (the map library is not
// available here): a region of the offline manager. The library is a renderer; this stand-in fetches
// no tiles: its download counts the area's tiles zoom by zoom as done, to completion.
package org.maplibre.android.offline;

import org.maplibre.android.geometry.LatLngBounds;

public class OfflineRegion {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    private final OfflineManager manager;
    private final long id;
    private final OfflineRegionDefinition definition;
    private byte[] metadata;
    private OfflineRegionObserver observer;
    private int downloadState = STATE_INACTIVE;
    private boolean deleted;
    private long completedTiles;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public long getId() {
        return id;
    }

    public OfflineRegionDefinition getDefinition() {
        return definition;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /**
     * Starting a download stops at once when the region needs more tiles than the limit; otherwise
     * each zoom level's tiles count as done in turn, one status each, until all are or the download
     * is set inactive.
     */
    public void setDownloadState(int state) {
        downloadState = state;
        final OfflineRegionObserver target = observer;
        if (state != STATE_ACTIVE || target == null) {
            return;
        }
        final long limit = manager.tileCountLimit;
        if (definition.getBounds() == null || status().getRequiredResourceCount() > limit) {
            final OfflineRegionStatus status = status();
            manager.mainHandler.post(() -> {
                target.onStatusChanged(status);
                if (status.getRequiredResourceCount() > limit) {
                    downloadState = STATE_INACTIVE;
                    target.mapboxTileCountLimitExceeded(limit);
                }
            });
            return;
        }
        completedTiles = 0;
        manager.mainHandler.post(() -> downloadZoom(target, (int) Math.floor(definition.getMinZoom())));
    }

    /** Counts one zoom level's tiles as done and reports it; the next level follows. */
    private void downloadZoom(OfflineRegionObserver target, int zoom) {
        if (downloadState != STATE_ACTIVE || observer != target || deleted) {
            return;
        }
        completedTiles += tileCount(definition.getBounds(), zoom, zoom);
        target.onStatusChanged(status());
        if (zoom < (int) Math.ceil(definition.getMaxZoom())) {
            manager.mainHandler.post(() -> downloadZoom(target, zoom + 1));
        }
    }

    public void getStatus(final OfflineRegionStatusCallback callback) {
        final OfflineRegionStatus status = status();
        manager.mainHandler.post(() -> callback.onStatus(status));
    }

    public void delete(final OfflineRegionDeleteCallback callback) {
        final boolean removed = !deleted && manager.remove(this);
        deleted = true;
        manager.mainHandler.post(() -> {
            if (removed) {
                callback.onDelete();
            } else {
                callback.onError("Region " + id + " was already deleted");
            }
        });
    }

    private OfflineRegionStatus status() {
        long required = tileCount(definition.getBounds(), definition.getMinZoom(), definition.getMaxZoom());
        // A region whose area is not known needs an unknown number of tiles.
        return new OfflineRegionStatus(downloadState, completedTiles, 0, completedTiles, 0, required, definition.getBounds() != null);
    }

    /** The web-mercator tiles covering the box at each whole zoom from min to max. */
    static long tileCount(LatLngBounds bounds, double minZoom, double maxZoom) {
        if (bounds == null) {
            return 0;
        }
        long count = 0;
        for (int zoom = (int) Math.floor(minZoom); zoom <= (int) Math.ceil(maxZoom); zoom++) {
            long west = tileX(bounds.getLonWest(), zoom);
            long east = tileX(bounds.getLonEast(), zoom);
            long north = tileY(bounds.getLatNorth(), zoom);
            long south = tileY(bounds.getLatSouth(), zoom);
            count += (east - west + 1) * (south - north + 1);
        }
        return count;
    }

    private static long tileX(double longitude, int zoom) {
        long tiles = 1L << zoom;
        return Math.min(tiles - 1, Math.max(0, (long) Math.floor((longitude + 180) / 360 * tiles)));
    }

    private static long tileY(double latitude, int zoom) {
        long tiles = 1L << zoom;
        double lat = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude)));
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
        return Math.min(tiles - 1, Math.max(0, (long) Math.floor(y * tiles)));
    }

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }
}
