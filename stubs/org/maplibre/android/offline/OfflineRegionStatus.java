// Stand-in for MapLibre's org.maplibre.android.offline.OfflineRegionStatus (the map library is not
// available here): how far a region's download has come.
package org.maplibre.android.offline;

public class OfflineRegionStatus {
    private final int downloadState;
    private final long completedResourceCount;
    private final long completedResourceSize;
    private final long completedTileCount;
    private final long completedTileSize;
    private final long requiredResourceCount;
    private final boolean requiredResourceCountIsPrecise;

    OfflineRegionStatus(int downloadState, long completedResourceCount, long completedResourceSize, long completedTileCount,
                        long completedTileSize, long requiredResourceCount, boolean requiredResourceCountIsPrecise) {
        this.downloadState = downloadState;
        this.completedResourceCount = completedResourceCount;
        this.completedResourceSize = completedResourceSize;
        this.completedTileCount = completedTileCount;
        this.completedTileSize = completedTileSize;
        this.requiredResourceCount = requiredResourceCount;
        this.requiredResourceCountIsPrecise = requiredResourceCountIsPrecise;
    }

    /** Complete when every required resource has come; never for an unknown count. */
    public boolean isComplete() {
        // The precision test is this stub's own; MapLibre's isComplete compares only the completed
        // and required resource counts, so there an imprecise count can still read as complete.
        return requiredResourceCountIsPrecise && completedResourceCount >= requiredResourceCount;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getCompletedResourceSize() {
        return completedResourceSize;
    }

    public long getCompletedTileCount() {
        return completedTileCount;
    }

    public long getCompletedTileSize() {
        return completedTileSize;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    public boolean isRequiredResourceCountPrecise() {
        return requiredResourceCountIsPrecise;
    }
}
