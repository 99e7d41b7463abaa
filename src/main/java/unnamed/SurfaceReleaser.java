/*
 * Consumer whose accept ignores its argument and, depending on kind, releases surfaces. Kind 0
 * releases a Surface and then a SurfaceTexture. Every other kind closes a SurfaceHandle and
 * removes it from the owning session's surfaces map. If a Surface was mapped, it runs SyncUtils
 * flag and thread checks on the session state and then releases that Surface through it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SurfaceReleaser implements Consumer {
    public final int kind;
    public final Object owner;
    public final Object key;

    public SurfaceReleaser(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.key = obj2;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.key;
        Object obj3 = this.owner;
        switch (i) {
            case 0:
                Surface surface = (Surface) obj3;
                SurfaceTexture surfaceTexture = (SurfaceTexture) obj2;
                // The Surface is released before the SurfaceTexture held alongside it.
                surface.release();
                surfaceTexture.release();
                return;
            case 1:
                TextureSession textureSession = (TextureSession) obj3;
                SurfaceHandle surfaceHandle = (SurfaceHandle) obj2;
                surfaceHandle.close();
                // remove gives null when the handle was never mapped or was already removed, so a
                // repeat accept for the same handle finds nothing to release.
                Surface surface2 = (Surface) textureSession.surfaces.remove(surfaceHandle);
                if (surface2 != null) {
                    SessionState sessionState = textureSession.sessionState;
                    // The flag and thread checks run before releaseSurface, so a failing check
                    // stops the release.
                    SyncUtils.checkFlag((AtomicBoolean) sessionState.flag, true);
                    SyncUtils.checkThread((Thread) sessionState.thread);
                    sessionState.releaseSurface(surface2, true);
                    return;
                }
                return;
            default:
                // Any kind other than 0 and 1 treats the owner as a PreviewSession and follows the
                // same steps as kind 1.
                PreviewSession previewSession = (PreviewSession) obj3;
                SurfaceHandle surfaceHandle2 = (SurfaceHandle) obj2;
                surfaceHandle2.close();
                Surface surface3 = (Surface) previewSession.surfaces.remove(surfaceHandle2);
                if (surface3 != null) {
                    SessionState sessionState2 = previewSession.sessionState;
                    SyncUtils.checkFlag((AtomicBoolean) sessionState2.flag, true);
                    SyncUtils.checkThread((Thread) sessionState2.thread);
                    sessionState2.releaseSurface(surface3, true);
                    return;
                }
                return;
        }
    }
}
