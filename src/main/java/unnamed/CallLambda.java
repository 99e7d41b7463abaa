/*
 * Builds the voice call screen for a navigation back-stack entry: invoke reads the route's
 * arguments, puts defaults in for any that are missing, and hands them to VoiceCallScreen together
 * with onCallEnded.
 */
package unnamed;

import android.os.Bundle;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import kotlin.Unit;

/** The voice_call destination (index 3): the call with destinationHash, ended through onCallEnded. */
public final class CallLambda implements ActionHandler {
    public final int index;
    public final ActionCallback2 onCallEnded;

    public CallLambda(int index, ActionCallback2 onCallEnded) {
        this.index = index;
        this.onCallEnded = onCallEnded;
    }

    @Override
    public Object invoke(Object scope, Object entry, Object composer, Object changed) {
        Bundle arguments = ((NavBackStackEntry) entry).getArguments();
        String destinationHash = arguments != null ? arguments.getString("destinationHash") : null;
        // The route's defaults: no auto-answer, profile -1 (none chosen).
        boolean autoAnswer = arguments != null && arguments.getBoolean("autoAnswer");
        // getInt returns its second argument when the key is absent, so a bundle without
        // profileCode also yields -1.
        int profileCode = arguments != null ? arguments.getInt("profileCode", -1) : -1;
        // With no bundle or no destinationHash, an empty string goes to the screen; the trailing 0
        // is the changed mask.
        MainScreensKt.VoiceCallScreen(destinationHash != null ? destinationHash : "", autoAnswer, profileCode, onCallEnded, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
