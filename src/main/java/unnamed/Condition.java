package unnamed;

/**
 * A test on a value, run by SwitchFunction cases 0 and 26 (a missing condition counts as a pass
 * there).
 */
public interface Condition {
    boolean check(Object value);
}
