// Stand-in for MapLibre's gestures library, org.maplibre.android.gestures.AndroidGesturesManager
// (the map library is not available here): the gesture detectors of one map and the sets of
// gesture types that may not run at the same time.
package org.maplibre.android.gestures;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class AndroidGesturesManager {
    public static final int GESTURE_TYPE_SCROLL = 0;
    public static final int GESTURE_TYPE_SCALE = 1;
    public static final int GESTURE_TYPE_ROTATE = 2;
    public static final int GESTURE_TYPE_SHOVE = 3;
    public static final int GESTURE_TYPE_MULTI_FINGER_TAP = 4;
    public static final int GESTURE_TYPE_SINGLE_TAP_UP = 5;
    public static final int GESTURE_TYPE_LONG_PRESS = 6;
    public static final int GESTURE_TYPE_FLING = 7;
    public static final int GESTURE_TYPE_SHOW_PRESS = 8;
    public static final int GESTURE_TYPE_DOWN = 9;
    public static final int GESTURE_TYPE_DOUBLE_TAP = 10;
    public static final int GESTURE_TYPE_DOUBLE_TAP_EVENT = 11;
    public static final int GESTURE_TYPE_SINGLE_TAP_CONFIRMED = 12;

    private final Context context;
    private final List<Set<Integer>> mutuallyExclusiveGestures = new ArrayList<>();
    private final List<BaseGesture> detectors = new ArrayList<>();

    public AndroidGesturesManager(Context context) {
        this.context = context;
    }

    public List<BaseGesture> getDetectors() {
        return detectors;
    }

    public List<Set<Integer>> getMutuallyExclusiveGestures() {
        return mutuallyExclusiveGestures;
    }

    @SafeVarargs
    public final void setMutuallyExclusiveGestures(Set<Integer>... exclusiveGestures) {
        mutuallyExclusiveGestures.clear();
        mutuallyExclusiveGestures.addAll(Arrays.asList(exclusiveGestures));
    }

    /** A detector joins its manager when it is made. */
    void addDetector(BaseGesture detector) {
        detectors.add(detector);
    }
}
