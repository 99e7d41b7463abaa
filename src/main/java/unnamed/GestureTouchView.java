/*
 * Passes every motion event to an Android GestureDetector whose listener is a TouchGestureListener
 * bound to this view, and handleMotionEvent returns whether the detector consumed the event.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.maplibre.android.gestures.AndroidGesturesManager;

public final class GestureTouchView extends AbstractTouchHandler {
    public final GestureDetector gestureDetector;

    public GestureTouchView(Context context, AndroidGesturesManager delegate) {
        super(context, delegate);
        final TouchGestureListener simpleOnGestureListener = new TouchGestureListener(this);
        this.gestureDetector = new GestureDetector(context, simpleOnGestureListener);
    }

    @Override
    public final boolean handleMotionEvent(MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
