/*
 * Runs one of many small tasks chosen by a numeric id, casting the stored payload to whatever type
 * that id expects. The work includes opening named shared-preference files, invoking a callback,
 * building a context module or BLE bridge, making the attachments folder, wrapping an array and
 * tearing down a hotspot share. Any throwable, checked or not, leaves execute unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import network.columba.app.ColumbaApplication;
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge;
import network.columba.app.service.manager.AttachmentStorageManager;
import network.reticulum.android.nearby.AndroidNearbyDriver;
import network.reticulum.interfaces.i2p.Destination;
import network.reticulum.interfaces.i2p.I2PInterface;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import kotlinx.coroutines.CompletableDeferred;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TaskDispatcher implements ActionCallback2 {
    public final int taskId;
    public final Object payload;
    
    public TaskDispatcher(final int taskId, final Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }
    
    @Override
    public final Object execute() {
        try {
            final Unit unit = Unit.INSTANCE;
            // Every id not listed below lands in the default branch, so an unknown id paired with
            // a payload of another type fails with ClassCastException.
            switch (taskId) {
                default:
                    // Mode 0 is private mode. The same mode is used for the crash_data and
                    // columba_prefs files.
                    return ((KeyMigrationHolder)payload).context.getSharedPreferences("identity_key_migration", 0);
                case 28:
                    ((Function3)payload).invoke((Object)null, (Object)null, (Object)null);
                    return unit;
                case 20:
                    return ((ValueProvider)payload).get();
                case 19:
                    return ((MenuState2)payload).context.getSharedPreferences("crash_data", 0);
                case 15:
                    return ((PrefsHolder)payload).context.getSharedPreferences("columba_prefs", 0);
                case 13:
                    final ActionCallback2 onStateChangeListener = ((ConnectionManager)payload).callback;
                    // The listener is optional. TRUE is returned whether or not it ran.
                    if (onStateChangeListener != null) {
                        onStateChangeListener.execute();
                    }
                    return Boolean.TRUE;
                case 12:
                    return new ApplicationContextModule((ColumbaApplication)payload);
                case 10:
                    return KotlinBLEBridge.Companion.getInstance(((BridgeHolder)payload).context);
                case 7:
                    final File filesDir = ((ContextHolder)payload).context.getFilesDir();
                    final File attachmentsDir = new File(filesDir, "attachments");
                    // The result of mkdirs is ignored, so the path is returned even when the
                    // folder already existed or could not be created.
                    attachmentsDir.mkdirs();
                    return attachmentsDir;
                case 6:
                    return AttachmentStorageManager.supplyValue((AttachmentStorageManager)payload);
                case 4:
                    return new ArrayBox((Object[])payload);
                case 3:
                    final ApkSharingViewModel apkSharingViewModel = (ApkSharingViewModel)payload;
                    Log.w("ApkSharingViewModel", "Hotspot was stopped by the system");
                    // The hotspot is stopped first. Then any coroutine awaiting pendingStop is
                    // released with null, the field is cleared so it cannot complete twice, and
                    // the UI state is reset to a fresh ApkShareState.
                    apkSharingViewModel.hotspot.stop();
                    final CompletableDeferred pendingStop = apkSharingViewModel.pendingStop;
                    if (pendingStop != null) {
                        pendingStop.complete(null);
                    }
                    apkSharingViewModel.pendingStop = null;
                    apkSharingViewModel.state.updateState(null, new ApkShareState());
                    return unit;
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as it is and never wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable propagates and the
        // declared return value is never produced.
        throw (T) thrown;
    }
}
