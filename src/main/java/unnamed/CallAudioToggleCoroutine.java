/*
 * Runs one call-audio change as a coroutine body against the coordinator's call controller, with
 * the branch chosen by the action code: codes 0 and 2 set mute, and 1 and 3 set the speakerphone,
 * each to the enabled flag. The two codes in each pair differ only in the message logged on
 * failure. Every branch returns Unit and catches and logs exceptions, so a failed change never
 * fails the coroutine.
 */
package unnamed;

import android.util.Log;

import tech.torlando.lxst.core.CallController;
import tech.torlando.lxst.core.CallCoordinator;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class CallAudioToggleCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invokeSuspend and is passed on by create; any value other than 0, 1 or
     * 2 takes the speaker path used by 3.
     */
    public final int action;
    public final CallCoordinator coordinator;
    public final boolean enabled;

    public CallAudioToggleCoroutine(CallCoordinator callCoordinator, boolean enabled, Continuation continuation, int action) {
        // Arity 2 matches the two arguments, a scope and a continuation, that invoke takes.
        super(2, continuation);
        this.action = action;
        this.coordinator = callCoordinator;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance with the same coordinator, flag and action, so no state
        // from an earlier run is reused.
        switch (this.action) {
            case 0:
                return new CallAudioToggleCoroutine(this.coordinator, this.enabled, continuation, 0);
            case 1:
                return new CallAudioToggleCoroutine(this.coordinator, this.enabled, continuation, 1);
            case 2:
                return new CallAudioToggleCoroutine(this.coordinator, this.enabled, continuation, 2);
            default:
                return new CallAudioToggleCoroutine(this.coordinator, this.enabled, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws; the new instance is then
        // resumed with Unit.
        return ((CallAudioToggleCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.action) {
            case 0:
                // Rethrows if the resumed value is a failure result, before any audio work.
                ResultKt.throwOnFailure(obj);
                try {
                    // The controller is read at run time. When it is null the step does nothing.
                    // When it is non-null it is cast to NativeCallManager, and a failed cast is an
                    // Exception, so it is caught and logged like any other error.
                    CallController callController = this.coordinator.callController;
                    if (callController != null) {
                        ((NativeCallManager) callController).setMuted(this.enabled);
                    }
                } catch (Exception e) {
                    Log.e("LXST:CallCoordinator", "Error setting mute", e);
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                try {
                    // The speaker is switched directly on the manager's audioManager rather than
                    // through a method of the manager.
                    CallController callController = this.coordinator.callController;
                    if (callController != null) {
                        ((NativeCallManager) callController).audioManager.setSpeakerphoneOn(this.enabled);
                    }
                } catch (Exception e) {
                    Log.e("LXST:CallCoordinator", "Error setting speaker", e);
                }
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(obj);
                try {
                    CallController callController = this.coordinator.callController;
                    if (callController != null) {
                        ((NativeCallManager) callController).setMuted(this.enabled);
                    }
                } catch (Exception e) {
                    Log.e("LXST:CallCoordinator", "Error toggling mute", e);
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                try {
                    CallController callController = this.coordinator.callController;
                    if (callController != null) {
                        ((NativeCallManager) callController).audioManager.setSpeakerphoneOn(this.enabled);
                    }
                } catch (Exception e) {
                    Log.e("LXST:CallCoordinator", "Error toggling speaker", e);
                }
                return Unit.INSTANCE;
        }
    }
}
