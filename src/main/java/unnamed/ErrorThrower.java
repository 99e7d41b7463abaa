/*
 * Static helpers that always throw, wrapping the given message in an IllegalArgumentException or
 * an IllegalStateException.
 */
package unnamed;

public abstract class ErrorThrower {
    public static final void throwIllegalArgument(String message){
        throw new IllegalArgumentException(message);
    }

    public static final void throwIllegalState(String message){
        throw new IllegalStateException(message);
    }
}
