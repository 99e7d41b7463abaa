package unnamed;

/**
 * Gives a Kotlin Result (boxed); DispatchCallable case 15 unwraps it.
 */
public interface Source {
    Object result();
}
