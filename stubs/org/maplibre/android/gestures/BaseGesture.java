// Stand-in for MapLibre's gestures library, org.maplibre.android.gestures.BaseGesture (the map
// library is not available here): a gesture detector of a gestures manager, with its listener.
package org.maplibre.android.gestures;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGesture<L> {
    protected final Context context;
    protected final AndroidGesturesManager gesturesManager;
    protected L listener;
    private boolean isEnabled = true;

    public BaseGesture(Context context, AndroidGesturesManager gesturesManager) {
        this.context = context;
        this.gesturesManager = gesturesManager;
        gesturesManager.addDetector(this);
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return isEnabled && analyzeEvent(motionEvent);
    }

    protected abstract boolean analyzeEvent(MotionEvent motionEvent);

    public void setListener(L listener) {
        this.listener = listener;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
