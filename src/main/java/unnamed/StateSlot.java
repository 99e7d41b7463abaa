package unnamed;

/**
 * A value slot of an owner; SwitchFunction case 6 writes each new value into it.
 */
public final class StateSlot {
    public final Object owner;
    public Object value;

    public StateSlot(Object owner) {
        this.owner = owner;
    }

    public void update(Object value) {
        this.value = value;
    }
}
