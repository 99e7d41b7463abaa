/*
 * One callable class stands for many small zero-argument actions. The kind chosen at construction
 * picks a branch in invoke, and arg is the single object that branch casts and works on. Most
 * branches read or build one value from arg, such as a DAO, an offline map manager or the
 * connectivity service. Others update a view model's state flow, start a job, or run a wrapped
 * Runnable or Callable, and return Unit. The kind must match the runtime type of arg, or the cast
 * throws ClassCastException. Any Throwable, checked ones included, leaves invoke unchanged rather
 * than wrapped.
 */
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
import kotlin.Unit;

public final class DispatchCallable implements ActionCallback2 {
    /**
     * Selects the branch in invoke. The handled values are 0, 1, 3 to 8 and 10 to 28; 2, 9 and
     * every other value throw IllegalArgumentException.
     */
    public final int kind;
    /**
     * The one input of the chosen branch; its runtime type must match what that branch casts to.
     */
    public final Object arg;

    public DispatchCallable(int kind, Object arg) { this.kind = kind; this.arg = arg; }

    @Override
    public Object invoke() {
        // Wrapping the whole switch lets rethrow pass any Throwable to the caller unwrapped,
        // including checked exceptions from Callable.call in kind 27.
        try {
            switch (kind) {
                case 0: {
                    IdentityViewModel viewModel = (IdentityViewModel) arg;
                    Log.d("IdentityManagerVM", "Service restarted with new identity (Step 9 complete)");
                    MutableStateFlow uiState = viewModel.state;
                    IdentitySwitchResult result = new IdentitySwitchResult("Identity switched successfully");
                    // getClass() serves only as a null check, so a null state flow throws
                    // NullPointerException before setValue.
                    uiState.getClass();
                    uiState.setValue(result);
                    return Unit.INSTANCE;
                }
                case 1:
                    return ProgressValue.fromContext(((CoroutineScope) arg).getCoroutineContext());
                case 3:
                    return InterfaceConfigManager.lazyInit((InterfaceConfigManager) arg);
                case 4: {
                    network.columba.app.data.database.InterfaceDatabase_Impl impl = (InterfaceDatabase_Impl) arg;
                    return new InterfaceDao(impl);
                }
                case 5:
                    return InterfaceTransportObserver.lazyInit((InterfaceTransportObserver) arg);
                case 6: {
                    RoomDatabase query = ((InvalidationTracker) arg).getDatabase$room_runtime();
                    // Returns true unless the database is in compatibility mode and not yet open.
                    // In compatibility mode with the database closed the result is false; outside
                    // compatibility mode it is always true.
                    return !query.inCompatibilityMode() || query.isOpenInternal$room_runtime() ? true : false;
                }
                case 7:
                    return KotlinBLEBridge.lazyInit((KotlinBLEBridge) arg);
                case 8:
                    return KotlinRNodeBridge.lazyInit((KotlinRNodeBridge) arg);
                case 10: {
                    MainActivity activity = (MainActivity) arg;
                    return new IntentHandler(activity, activity.deviceState, new SwitchFunction(5, activity));
                }
                case 11:
                    MapContextHolder mapHolder = (MapContextHolder) arg;
                    OfflineManager.Companion lock = OfflineManager.Companion;
                    Context context = mapHolder.context;
                    OfflineManager manager;
                    // getInstance runs while holding the OfflineManager companion object as the
                    // monitor, so concurrent callers of this branch take the instance one at a
                    // time.
                    synchronized (lock) {
                        context.getClass();
                        manager = OfflineManager.getInstance(context);
                        manager.getClass();
                    }
                    // The 50000-tile limit is set after the lock is released, and it is set again
                    // on every call of this branch.
                    manager.setOfflineMapboxTileCountLimit(50000L);
                    return manager;
                case 12: {
                    // When firstOrNull gives null, the branch returns null instead of
                    // dereferencing it.
                    ValueWrapper wrapper = (ValueWrapper) CollectionUtils.firstOrNull(((ItemsProvider) arg).items());
                    return wrapper != null ? wrapper.value : null;
                }
                case 13:
                    ((kotlinx.coroutines.Job) arg).start();
                    return Unit.INSTANCE;
                case 14:
                    ((DialogHost) arg).controller.dismiss();
                    return Unit.INSTANCE;
                case 15:
                    return ResultUnwrapper.unwrap(((Source) arg).result());
                case 16: {
                    Object systemService = ((ConnectivityContext) arg).context.getSystemService("connectivity");
                    // getClass() throws NullPointerException when no connectivity service is
                    // returned, before the cast is tried.
                    systemService.getClass();
                    return (ConnectivityManager) systemService;
                }
                case 17:
                    return ((ValueWrapper) arg).value;
                case 18:
                    return ((ValueHolder) arg).value;
                case 19:
                    return ((UiState) arg).loading;
                case 20: {
                    OfflineMapManager viewModel = (OfflineMapManager) arg;
                    Log.d("OnboardingViewModel", "Service ready (Step 9) - dismissing onboarding spinner");
                    MutableStateFlow uiState = viewModel.state;
                    // The new state is a copy of the current value, not a fresh default: the
                    // spinner (isSaving) off and the onboarding complete, which navigates on.
                    uiState.setValue(OnboardingState.copy((OnboardingState) uiState.getValue(), 0, null, null, false, false, false, false, false, false, true, null, false, false, 7551));
                    return Unit.INSTANCE;
                }
                case 21: {
                    Delegate delegate = (Delegate) arg;
                    return delegate.target.resolve(delegate.value);
                }
                case 22:
                    // Progress below 1.0 gives 0.3, and 1.0 or more gives 1.0; for example, 0.99
                    // yields 0.3. A NaN progress fails the >= test and also yields 0.3.
                    return !(((ProgressSource) arg).progress() >= 1.0f) ? 0.3f : 1.0f;
                case 23:
                    return ReticulumService.e((ReticulumService) arg);
                case 24: {
                    network.columba.app.rns.host.ReticulumService service = (network.columba.app.rns.host.ReticulumService) arg;
                    int generation = network.columba.app.rns.host.ReticulumService.generation;
                    Log.d("ReticulumService", "Network changed - restarting AutoInterface and triggering LXMF announce");
                    ReticulumServiceBinder binder = service.binder;
                    // The announce job is launched only when a binder exists and reports
                    // initialized. Otherwise the branch only logs and returns Unit, so a network
                    // change before initialization launches nothing.
                    if (binder != null && binder.isInitialized()) {
                        CoroutineLauncher.launch(service.scope, null, null, new ReticulumServiceJob(service, null, 0), 3);
                    } else {
                        Log.d("ReticulumService", "Skipping announce - Reticulum not yet initialized");
                    }
                    return Unit.INSTANCE;
                }
                case 25:
                    return RnsBackendServer.lazyInit((RnsBackendServer) arg);
                case 26:
                    ((Runnable) arg).run();
                    return Unit.INSTANCE;
                case 27:
                    // Exceptions from call(), checked or not, reach the catch below and leave this
                    // method unchanged.
                    return ((Callable) arg).call();
                case 28:
                    return RoomPacketHashStore.a((RoomPacketHashStore) arg);
                default:
                    // Reached for kinds 2 and 9, for negative kinds and for kinds above 28.
                    throw new IllegalArgumentException("DispatchCallable kind " + kind);
            }
        } catch (Throwable t) {
            // rethrow always throws, so this throw statement itself never executes; it only marks
            // the catch block as ending abruptly.
            throw rethrow(t);
        }
    }

    /**
     * Throws the given Throwable as the unchecked type parameter T. The cast to T is erased at
     * runtime, so checked exceptions pass through without a throws clause or wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

}
