// Stand-in for MapLibre's gestures library, org.maplibre.android.gestures.ProgressiveGesture (the
// map library is not available here): a gesture that runs over many events, such as a scale or a
// rotation, and the gesture types it handles while in progress.
package org.maplibre.android.gestures;

import android.content.Context;

import java.util.Set;

public abstract class ProgressiveGesture<L> extends BaseGesture<L> {
    private final Set<Integer> handledTypes = provideHandledTypes();
    private boolean isInProgress;

    public ProgressiveGesture(Context context, AndroidGesturesManager gesturesManager) {
        super(context, gesturesManager);
    }

    protected abstract Set<Integer> provideHandledTypes();

    public Set<Integer> getHandledTypes() {
        return handledTypes;
    }

    public boolean isInProgress() {
        return isInProgress;
    }

    protected void gestureStarted() {
        isInProgress = true;
    }

    protected void gestureStopped() {
        isInProgress = false;
    }
}
