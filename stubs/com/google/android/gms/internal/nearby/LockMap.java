// Stand-in for Play Services' internal per-endpoint lock table of the Nearby client (Play Services
// is not available here): endpoint id to the object that names its connection listener.
package com.google.android.gms.internal.nearby;

import java.util.HashMap;

public final class LockMap extends HashMap<String, Object> {
}
