package unnamed;

import android.util.Range;

public final class FpsRangeFeature extends FeatureBase {
    /**
     * DEFAULT_FPS_RANGE is independent of minFps and maxFps.
     */
    public static final Range DEFAULT_FPS_RANGE = new Range(30, 30);
    public final int minFps;
    public final int maxFps;
    public final FeatureType featureType;

    /**
     * Every instance has the fixed bounds 60 and 60; no constructor takes other values.
     */
    public FpsRangeFeature() {
        this.minFps = 60;
        this.maxFps = 60;
        this.featureType = FeatureType.FPS_RANGE;
    }

    @Override
    public final FeatureType getType() {
        return this.featureType;
    }

    @Override
    public final String toString() {
        return Strings.finish(new StringBuilder("FpsRangeFeature(minFps=").append(this.minFps).append(", maxFps="), this.maxFps, ')');
    }
}
