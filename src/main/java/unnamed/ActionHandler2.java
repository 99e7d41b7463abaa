package unnamed;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Clicks of ComposeLambdaContent's dialogs and chips: 1 confirms a dialog (its value to onConfirm,
 * then onDismiss), 2 deletes the conversation with the peer and closes the dialog, 15 picks a
 * preset (the holder back to 0, as the custom chip's ConditionalAction does, then the option to
 * onSelect); 10 closes the map's dialog and runs its callback.
 */
public final class ActionHandler2 implements ActionCallback2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ActionHandler2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1: {
                Function1 onConfirm = (Function1) first;
                Function0 onDismiss = (Function0) second;
                MutableState value = (MutableState) third;
                onConfirm.invoke(value.getValue());
                onDismiss.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                MessagingViewModel viewModel = (MessagingViewModel) first;
                String peerHash = (String) second;
                MutableState showDialog = (MutableState) third;
                viewModel.deleteConversation(peerHash);
                showDialog.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 10: {
                // The map's dialog: closed, then the callback runs.
                MutableState showDialog = (MutableState) third;
                Function0 onConfirm = (Function0) second;
                showDialog.setValue(Boolean.FALSE);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 15: {
                MutableState holder = (MutableState) first;
                Function1 onSelect = (Function1) second;
                holder.setValue(0);
                onSelect.invoke(third);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("ActionHandler2 kind " + kind);
        }
    }
}
