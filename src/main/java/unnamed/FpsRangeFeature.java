/*
 * Describes a frames-per-second range for a camera feature group. Each instance reports the
 * FPS_RANGE feature type, and the no-argument constructor fixes both bounds at 60.
 */
package unnamed;

import android.util.Range;
import androidx.camera.core.featuregroup.GroupableFeature;
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal;

public final class FpsRangeFeature extends GroupableFeature {
    /**
     * A shared constant of 30 to 30, separate from the 60 to 60 bounds held by each instance.
     */
    public static final Range DEFAULT_FPS_RANGE = new Range(30, 30);
    public final int minFps;
    public final int maxFps;
    public final FeatureTypeInternal featureType;

    public FpsRangeFeature() {
        this.minFps = 60;
        this.maxFps = 60;
        this.featureType = FeatureTypeInternal.FPS_RANGE;
    }

    @Override
    public final FeatureTypeInternal getFeatureTypeInternal$camera_core_release() {
        return this.featureType;
    }

    @Override
    public final String toString() {
        // Builds text starting "FpsRangeFeature(minFps=60, maxFps=" and passes the max value and
        // ')' to Strings.finish.
        return Strings.finish(new StringBuilder("FpsRangeFeature(minFps=").append(this.minFps).append(", maxFps="), this.maxFps, ')');
    }
}
