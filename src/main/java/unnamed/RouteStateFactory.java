/*
 * Creates nq4 nodes that carry the stored function and resets reused ones with the same two
 * values, so a refreshed node matches a freshly created one.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class RouteStateFactory extends f74 {
    public final Function1 route;

    public RouteStateFactory(Function1 route) {
        this.route = route;
    }

    @Override
    public final a74 a() {
        nq4 node = new nq4();
        node.q = this.route;
        node.r = -9223372034707292160L;
        return node;
    }

    @Override
    public final void e(a74 node) {
        nq4 stateNode = (nq4) node;
        stateNode.q = this.route;
        stateNode.r = -9223372034707292160L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteStateFactory)) {
            return false;
        }
        // Compares by reference, so factories wrapping equal but distinct function objects are
        // unequal; hashCode agrees because one reference has one hash.
        if (this.route != ((RouteStateFactory) obj).route) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.route.hashCode();
    }
}
