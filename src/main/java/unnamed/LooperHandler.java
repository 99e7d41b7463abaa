/*
 * Handler subclass that adds only constructors: each binds the handler to the given Looper, and
 * one also installs a Handler.Callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper, int i) {
        super(looper);
        switch (i) {
            case 2:
                Looper.getMainLooper();
                return;
            default:
                Looper.getMainLooper();
                return;
        }
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
