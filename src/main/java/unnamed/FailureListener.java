package unnamed;

import android.util.Log;

import androidx.compose.runtime.MutableState;

import com.google.android.gms.tasks.OnFailureListener;

/** A one-off location request failed: the busy flag it set is cleared. */
public final class FailureListener implements OnFailureListener {
    public final MutableState isGettingLocation;

    public FailureListener(MutableState isGettingLocation) {
        this.isGettingLocation = isGettingLocation;
    }

    @Override
    public void onFailure(Exception e) {
        Log.w("OfflineMapDownload", "Failed to get location", e);
        isGettingLocation.setValue(false);
    }
}
