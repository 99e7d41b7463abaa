/*
 * One object serving two callback roles, with first and second holding different types per use: as
 * a KeepCondition both are BooleanRef flags, and as a failure listener they are a String and an
 * AndroidNearbyDriver.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import network.columba.app.MainActivity;
import network.reticulum.android.nearby.AndroidNearbyDriver;
import network.reticulum.android.nearby.AndroidNearbyDriver$endpointDiscoveryCallback$1;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class DispatchingCallback implements com.google.android.gms.tasks.OnFailureListener, KeepCondition {
    public final int type;
    public final Object first;
    public final Object second;

    public DispatchingCallback(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean shouldKeep() {
        Object obj = this.first;
        boolean flashMode = MainActivity.bootloaderFlashMode;
        // Keeps while at least one flag is still false; returns false only once both are true.
        return !((BooleanRef) obj).element || !((BooleanRef) this.second).element;
    }

    @Override
    public void onFailure(Exception exception) {
        // Hands the failure, with both stored values, to the discovery callback's static handler.
        AndroidNearbyDriver$endpointDiscoveryCallback$1.handleFailure((String) this.first, (AndroidNearbyDriver) this.second, exception);
    }
}
