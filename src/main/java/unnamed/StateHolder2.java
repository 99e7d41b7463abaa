/*
 * Holds one animated state whose starting value is a long 0.
 */
package unnamed;

public final class StateHolder2 implements StateScope {
   public final AnimatedValue state = StateFactory.create(new LongWrapper(0L));
}
