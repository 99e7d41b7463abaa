package unnamed;

import android.net.Uri;

/** Hands on to Android's Uri parser under the name the link handlers call it by. */
public final class UrlUtils {
    private UrlUtils() {
    }

    public static Uri parse(String uriString) {
        return Uri.parse(uriString);
    }
}
