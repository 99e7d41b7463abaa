/*
 * Runs a view model's importUri as the body of a coroutine. invoke binds a fresh job to the given
 * continuation through create, then runs invokeSuspend, which imports the uri and returns Unit in
 * one step because the body never suspends.
 */
package unnamed;

import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The import of a picked file, launched in the view model's scope by SwitchFunction case 14.
 */
public final class UriImportJob extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final UriViewModel viewModel;
    public final Uri uri;

    public UriImportJob(UriViewModel viewModel, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UriImportJob(viewModel, uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriImportJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws at once if the coroutine was resumed with a failed Result rather than Unit.
        ResultKt.throwOnFailure(obj);
        viewModel.importUri(uri);
        return Unit.INSTANCE;
    }
}
