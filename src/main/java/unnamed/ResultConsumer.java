package unnamed;

/**
 * Receives a result; SwitchFunction case 21 hands its argument on to it.
 */
public interface ResultConsumer {
    void accept(Object result);
}
