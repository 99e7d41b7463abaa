/*
 * Fetches the CameraManager system service from the given Context once, at construction, and keeps
 * it.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

public final class CameraServiceHolder {
  public final CameraManager cameraManager;

  public CameraServiceHolder(Context context) {
    cameraManager = context.getSystemService(CameraManager.class);
  }
}
