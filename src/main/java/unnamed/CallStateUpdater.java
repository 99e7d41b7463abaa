/*
 * Three call-state transitions share this one coroutine body, picked by the variant number.
 * Variant 0 marks the call active and stamps its start time, variant 1 marks it ended, and any
 * other value records the remote identity and sets a remote state. Each run writes straight into
 * the coordinator's state flows, tagged with the captured identity string, and does not suspend.
 */
package unnamed;

import tech.torlando.lxst.core.ActiveState;
import tech.torlando.lxst.core.CallCoordinator;
import tech.torlando.lxst.core.EndedState;
import tech.torlando.lxst.core.RemoteState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CallStateUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the transition: 0 is active, 1 is ended, and any other value is remote.
     */
    public final int variant;
    public final CallCoordinator coordinator;
    public final String identity;

    public CallStateUpdater(final CallCoordinator coordinator, final String identity, final Continuation continuation, final int variant) {
        super(2, continuation);
        this.variant = variant;
        this.coordinator = coordinator;
        this.identity = identity;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Builds a fresh copy with the same coordinator and identity. Variants other than 0 and 1
        // come back as 2, which still falls to the default branch.
        switch (this.variant) {
            default:
                return (Continuation)new CallStateUpdater(coordinator, identity, continuation, 2);
            case 1:
                return (Continuation)new CallStateUpdater(coordinator, identity, continuation, 1);
            case 0:
                return (Continuation)new CallStateUpdater(coordinator, identity, continuation, 0);
        }
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Each call makes a new instance through create and runs its body at once, so no state
        // carries between calls. The return value of invokeSuspend is dropped and Unit is
        // returned.
        switch (this.variant) {
            default:
                ((CallStateUpdater)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((CallStateUpdater)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 0:
                ((CallStateUpdater)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        switch (this.variant) {
            default:
                // If the coroutine was resumed with a failure result, this rethrows it before any
                // flow is touched.
                ResultKt.throwOnFailure(o);
                ((MutableStateFlow)this.coordinator._remoteIdentity).setValue(this.identity);
                ((MutableStateFlow)this.coordinator._callState).setValue(new RemoteState(this.identity));
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(o);
                ((MutableStateFlow)this.coordinator._callState).setValue(new EndedState(this.identity));
                return Unit.INSTANCE;
            case 0:
                ResultKt.throwOnFailure(o);
                ((MutableStateFlow)this.coordinator._callState).setValue(new ActiveState(this.identity));
                ((MutableStateFlow)this.coordinator._callStartTime).setValue(System.currentTimeMillis());
                return Unit.INSTANCE;
        }
    }
}
