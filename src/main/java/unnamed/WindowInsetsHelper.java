/*
 * Passes the window straight to WindowInsetsBase, adding no behaviour.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsHelper extends WindowInsetsBase {
    public WindowInsetsHelper(Window window) {
        super(window);
    }
}
