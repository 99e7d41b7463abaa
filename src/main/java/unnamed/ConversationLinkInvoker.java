/*
 * Compose uses this restart block to run the conversation-link screen again. It holds every
 * argument of the first render call and passes them back unchanged, along with the Composer it
 * receives as the first argument. The second argument is ignored and the result is always Unit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import android.webkit.ValueCallback;

import network.columba.app.service.ConversationLinkManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ConversationLinkInvoker implements Function2 {
    public final String peerName;
    public final String peerHash;
    public final ArrayList messages;
    public final Object extras;
    public final Object statusText;
    public final ConversationLinkManager.LinkState linkState;
    public final boolean connected;
    public final Map pending;
    public final String inputText;
    public final ValueCallback onRetry;
    public final ActionCallback2 onDismiss;
    /**
     * Passed on as the first changed-flags word, after a forced low bit is added.
     */
    public final int counter;
    /**
     * Passed on as the second changed-flags word.
     */
    public final int limit;
    /**
     * Passed on unchanged as the default-parameter mask.
     */
    public final int defaults;
    
    public ConversationLinkInvoker(final String peerName, final String peerHash, final ArrayList messages, final Object extras, final Object statusText, final ConversationLinkManager.LinkState linkState, final boolean connected, final Map pending, final String inputText, final ValueCallback onRetry, final ActionCallback2 onDismiss, final int counter, final int limit, final int defaults) {
        this.peerName = peerName;
        this.peerHash = peerHash;
        this.messages = messages;
        this.extras = extras;
        this.statusText = statusText;
        this.linkState = linkState;
        this.connected = connected;
        this.pending = pending;
        this.inputText = inputText;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
        this.counter = counter;
        this.limit = limit;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Setting bit 0 of the first flags word and passing both words through updateChangedFlags
        // lets the rerun recompose even where arguments look unchanged. For example, counter 6
        // goes in as 7 before the update.
        ConversationLinkScreen.render(this.peerName, this.peerHash, this.messages, this.extras, this.statusText, this.linkState, this.connected, this.pending, this.inputText, this.onRetry, this.onDismiss, (Composer)o, RecomposeScopeImplKt.updateChangedFlags(this.counter | 0x1), RecomposeScopeImplKt.updateChangedFlags(this.limit), this.defaults);
        return Unit.INSTANCE;
    }
}
