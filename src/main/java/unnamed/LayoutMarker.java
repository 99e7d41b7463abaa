/*
 * Marker type that extends Kotlin's Function interface and adds no members.
 */
package unnamed;

import kotlin.Function;

public interface LayoutMarker extends Function {}
