package unnamed;

import android.util.Log;

/** Outlined android.util.Log and error() calls. */
public final class Logger {
    private Logger() {
    }

    /** Logs prefix and message under tag. */
    public static void log(String prefix, String message, String tag) {
        Log.e(tag, prefix + message);
    }

    /** Logs message under the protocol's tag (ReticulumProtocolHelper's one caller). */
    public static void log(String message) {
        Log.e("NativeReticulumProtocol", message);
    }

    /** kotlin's error(message). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
