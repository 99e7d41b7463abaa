package unnamed;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * DispatchingCallback's CameraX cases (the GL renderer's input format, the capture session's
 * surfaces, the preview surface request) and its event forwarding, moved here verbatim: copies of
 * library internals that can't compile against the real library, and no app caller builds them.
 * Out of the build.
 */
final class DispatchingCallbackLibraryCases {
    public final int type;
    public final Object first;
    public final Object second;

    DispatchingCallbackLibraryCases(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onResult(FrameResult result) {
        RendererHolder rendererHolder = (RendererHolder) this.first;
        InputFormat inputFormat = InputFormat.DEFAULT;
        PreviewRequest request = (PreviewRequest) this.second;
        // YUV is chosen only when the config is enabled and the result needs it; otherwise DEFAULT
        // is used.
        if (request.config.isEnabled() && result.needsYuv) {
            inputFormat = InputFormat.YUV;
        }
        GlRenderer renderer = rendererHolder.renderer;
        // The renderer must already be initialized and this must run on its GL thread before its
        // format is touched.
        Checks.checkFlag((AtomicBoolean) renderer.initialized, true);
        Checks.checkThread((Thread) renderer.glThread);
        // It rebuilds only when the format changes, so repeated results with the same format do
        // nothing.
        if (((InputFormat) renderer.inputFormat) != inputFormat) {
            renderer.inputFormat = inputFormat;
            renderer.rebuild(renderer.target);
        }
    }

    @Override
    public ListenableResult apply(Object obj) {
        switch (this.type) {
            case 1:
                SessionTask sessionTask = (SessionTask) this.first;
                ManagedSurface managedSurface = (TrackedSurface) this.second;
                sessionTask.begin();
                managedSurface.release();
                return sessionTask.getResult();
            default:
                CaptureSession session = (CaptureSession) this.first;
                List list = (List) obj;
                CameraLog.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + list);
                // An empty list fails with IllegalArgumentException. A null entry fails with the
                // surface at the same index in second, so the two lists must line up by index.
                return list.isEmpty() ? new ImmediateResult(1, new IllegalArgumentException("Unable to open capture session without surfaces")) : list.contains(null) ? new ImmediateResult(1, new SurfaceClosedError("Surface closed", (ManagedSurface) ((ArrayList) this.second).get(list.indexOf(null)))) : ResultFutures.immediate(list);
        }
    }

    @Override
    public void dispatch(SinkEvent event) {
        switch (this.type) {
            // The incoming event is ignored; type 5 forwards first as a ForwardedEvent, and any
            // other type forwards it as a RelayedEvent.
            case 5:
                ((EventSink) this.second).dispatch((ForwardedEvent) this.first);
                return;
            default:
                ((EventSink) this.second).dispatch((RelayedEvent) this.first);
                return;
        }
    }

    @Override
    public Object attachCompleter(Completer completer) {
        switch (this.type) {
            case 7:
                PreviewRequest request = (PreviewRequest) this.first;
                ((AtomicReference) this.second).set(completer);
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
            default:
                TexturePreview preview = (TexturePreview) this.first;
                Surface surface = (Surface) this.second;
                CameraLog.debug("TextureViewImpl", "Surface set on Preview.");
                // The direct executor runs the callback on whichever thread finishes with the
                // surface.
                preview.surfaceRequest.provideSurface(surface, ExecutorUtils.directExecutor(), new CompleterConsumer(2, completer));
                return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]";
        }
    }
}
