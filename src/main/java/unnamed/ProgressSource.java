package unnamed;

/**
 * Gives a progress from 0 to 1; DispatchCallable case 22 turns it into an alpha (full once done).
 */
public interface ProgressSource {
    float progress();
}
