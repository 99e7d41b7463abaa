/*
 * Runs a suspendable task chosen by kind in the identity view model's scope; kind 3, the only kind
 * handled, asks the view model to rename the identity identityHash to text and ends with Unit.
 * create makes a fresh copy with the same fields, invoke starts that copy, and invokeSuspend steps
 * on label. It checks the incoming result, calls renameIdentity with itself as the continuation,
 * and, when that call suspends, returns the suspension marker so the task is resumed later at
 * label 1.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Identity coroutines picked by kind, launched in the view model's scope. Kind 3: the identity
 * manager's rename of the identity identityHash to text.
 */
public final class ResolveAction extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final IdentityViewModel viewModel;
    public final String identityHash;
    public final String text;
    public final int kind;
    /**
     * Resume point: 0 before the rename is started, 1 once it is; any other value means resume
     * came before invoke.
     */
    private int label;

    public ResolveAction(IdentityViewModel viewModel, String identityHash, String text, Continuation continuation, int kind) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.identityHash = identityHash;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResolveAction(viewModel, identityHash, text, continuation, kind);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResolveAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 3:
                switch (label) {
                    case 0: {
                        ResultKt.throwOnFailure(obj);
                        // Label is set before the call so that a resume after suspension enters
                        // case 1 and does not start the rename a second time.
                        label = 1;
                        Object renamed = viewModel.renameIdentity(identityHash, text, this);
                        if (renamed == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                            return renamed;
                        }
                        return Unit.INSTANCE;
                    }
                    case 1:
                        ResultKt.throwOnFailure(obj);
                        return Unit.INSTANCE;
                    default:
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                }
            default:
                // Any kind other than 3 fails with an AssertionError carrying the kind.
                throw new AssertionError(kind);
        }
    }
}
