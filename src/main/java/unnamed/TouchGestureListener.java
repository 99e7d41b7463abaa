/*
 * Gates a standard GestureDetector's callbacks on the gestures manager's state. Every callback
 * first asks the detector's canExecute for its AndroidGesturesManager gesture type. Only then does
 * it forward to the detector's pendingTarget, cast to the listener interface that the call needs.
 * When a gesture is blocked, the boolean callbacks return false without calling the target, which
 * tells GestureDetector the event was not consumed; the void callbacks onShowPress and onLongPress
 * then do nothing. The target is read from the field on each call, so a pendingTarget set later
 * takes effect at once.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.maplibre.android.gestures.AndroidGesturesManager;

/**
 * The gestures library's inner listener of its standard detector: each plain gesture reaches the
 * detector's listener only when no exclusive gesture in progress blocks that gesture type.
 */
final class TouchGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private final AbstractTouchHandler detector;

    TouchGestureListener(AbstractTouchHandler detector) {
        this.detector = detector;
    }

    /**
     * The cast runs on every allowed call. A pendingTarget that is not an OnGestureListener throws
     * ClassCastException there, and a null one throws NullPointerException at the call made
     * through it.
     */
    private GestureDetector.OnGestureListener listener() {
        return (GestureDetector.OnGestureListener) detector.pendingTarget;
    }

    // The double-tap calls need a listener that also takes double taps.
    private GestureDetector.OnDoubleTapListener doubleTapListener() {
        return (GestureDetector.OnDoubleTapListener) detector.pendingTarget;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The && short-circuits: when canExecute refuses, listener() is neither cast nor called,
        // so a blocked down returns false.
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_DOWN) && listener().onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_SHOW_PRESS)) {
            listener().onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_SINGLE_TAP_UP) && listener().onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_SCROLL) && listener().onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_LONG_PRESS)) {
            listener().onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_FLING) && listener().onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_SINGLE_TAP_CONFIRMED) && doubleTapListener().onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_DOUBLE_TAP) && doubleTapListener().onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return detector.canExecute(AndroidGesturesManager.GESTURE_TYPE_DOUBLE_TAP_EVENT) && doubleTapListener().onDoubleTapEvent(e);
    }
}
