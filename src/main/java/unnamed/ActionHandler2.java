package unnamed;

import androidx.compose.runtime.MutableState;

/**
 * A dialog's confirm click (kind 2, ComposeLambdaContent 11): the conversation with the peer is
 * deleted and the dialog closes.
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
            case 2: {
                MessagingViewModel viewModel = (MessagingViewModel) first;
                String peerHash = (String) second;
                MutableState showDialog = (MutableState) third;
                viewModel.deleteConversation(peerHash);
                showDialog.setValue(Boolean.FALSE);
                return q47.a;
            }
            default:
                throw new IllegalArgumentException("ActionHandler2 kind " + kind);
        }
    }
}
