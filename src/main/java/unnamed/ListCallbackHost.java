package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The view model behind LambdaDispatcher 19-21: a picked file (handleUri), a field edited in
 * place (updateField, then refresh), and files imported one IO job each while importing is true
 * (TelemetryResponseCoroutine 17). Which screen's model it is, the code does not show, so the
 * screen's model extends this class. The chat's uses of the same name are MessagingViewModel.
 */
public abstract class ListCallbackHost extends ViewModel {
    public final MutableStateFlow importing = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public abstract void handleUri(Context context, Uri uri);

    public abstract void updateField(String key, String value);

    public abstract void refresh();
}
