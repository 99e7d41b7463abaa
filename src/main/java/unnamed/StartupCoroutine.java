package unnamed;

import android.app.Activity;
import network.columba.app.ColumbaApplication;
import network.columba.app.service.MessageCollector;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambdas chosen by kind. Kind 22 is MainActivity's startup coroutine, launched only on a
 * fresh creation. The activity's graph, intent and content are set up by onCreate itself; this
 * starts the UI process's message collector, which nothing else starts, so incoming messages and
 * delivery events reach the database while the app runs (it starts once, later calls do nothing).
 */
public final class StartupCoroutine extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object owner;

    public StartupCoroutine(int kind, Continuation continuation, Object owner) {
        super(2, continuation);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartupCoroutine(kind, continuation, owner);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StartupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 22:
                ResultKt.throwOnFailure(obj);
                ((MessageCollector) ((ColumbaApplication) ((Activity) owner).getApplication()).component.messageCollector.get()).startCollecting();
                return Unit.INSTANCE;
            default:
                throw new AssertionError(kind);
        }
    }
}
