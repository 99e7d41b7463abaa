package unnamed;

/**
 * A value with the target that resolves it; DispatchCallable case 21 hands the value to the target.
 */
public final class Delegate {
    public final Target target;
    public final Object value;

    public Delegate(Target target, Object value) {
        this.target = target;
        this.value = value;
    }

    public interface Target {
        Object resolve(Object value);
    }
}
