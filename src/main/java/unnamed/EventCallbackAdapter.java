package unnamed;

import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;

// Every callback does nothing by default; subclasses override the ones they need.
public abstract class EventCallbackAdapter {
    /**
     * Overriding one callback leaves the other three as no-ops.
     */
    public void onClosed(int linkId) {}

    public void onPacket(int linkId, CameraCaptureResult packet) {}

    public void onStatus(int linkId, CameraCaptureFailure status) {}

    public void onProgress(int linkId) {}
}
