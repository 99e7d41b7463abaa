package unnamed;

import android.app.Dialog;

/**
 * Holds a dialog on screen; DispatchCallable case 14 dismisses it.
 */
public final class DialogHost {
    public final Dialog controller;

    public DialogHost(Dialog controller) {
        this.controller = controller;
    }
}
