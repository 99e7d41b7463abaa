package unnamed;

import androidx.compose.ui.focus.FocusManager;

/** Hands on to Compose's focus manager: dropping the focus closes the soft keyboard. */
public final class ActionResult {
    private ActionResult() {
    }

    public static void dismiss(FocusManager focusManager) {
        focusManager.clearFocus(false);
    }
}
