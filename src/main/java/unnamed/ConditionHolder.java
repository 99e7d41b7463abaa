package unnamed;

/**
 * Holds the condition that SwitchFunction case 26 runs; it may be null.
 */
public class ConditionHolder {
    public Condition condition;
}
