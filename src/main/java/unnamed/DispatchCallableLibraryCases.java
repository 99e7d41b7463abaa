package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import java.util.concurrent.Callable;
import network.columba.app.MainActivity;
import network.columba.app.data.database.InterfaceDatabase_Impl;
import network.columba.app.rns.host.binder.ReticulumServiceBinder;
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge;
import network.columba.app.rns.host.rnode.KotlinRNodeBridge;
import network.columba.app.rns.ipc.RnsBackendServer;
import network.columba.app.service.InterfaceConfigManager;
import network.columba.app.service.manager.InterfaceTransportObserver;
import network.reticulum.android.ReticulumService;
import network.reticulum.android.db.store.RoomPacketHashStore;
import org.maplibre.android.offline.OfflineManager;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * DispatchCallable cases 2 and 9: Compose text input's lazy InputMethodManager and
 * BaseInputConnection (internal classes of compose-ui); and its default, a library's sequence step
 * known only by its short name (es5). They can't compile against the real libraries and no app
 * caller constructs them. Kept verbatim; left out of the build.
 */
final class DispatchCallableLibraryCases {
    static Object invoke(int kind, Object arg) {
        switch (kind) {
                case 2: {
                    // "input_method" is the Context.INPUT_METHOD_SERVICE name. The getClass() on
                    // the next line throws NullPointerException rather than returning a null
                    // manager.
                    Object systemService = ((View) ((RnodeSession) arg).view).getContext().getSystemService("input_method");
                    systemService.getClass();
                    return (InputMethodManager) systemService;
                }
                case 9: {
                    InputViewHolder holder = (InputViewHolder) arg;
                    return new BaseInputConnection(holder.view, false);
                }
                default:
                    ContinuationState continuationState = (ContinuationState) arg;
                    es5 sequence = continuationState.sequence;
                    Object value = continuationState.value;
                    Object result = null;
                    // A null value skips sequence.g and goes to CoroutineErrors.fail.
                    if (value != null) {
                        result = sequence.g(continuationState, value);
                    } else {
                        CoroutineErrors.fail("Value should be initialized");
                    }
                    return result;
        }
    }
}
