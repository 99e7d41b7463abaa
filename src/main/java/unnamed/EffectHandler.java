package unnamed;

/**
 * Handles the effect events that SwitchFunction case 23 passes on.
 */
public interface EffectHandler {
    void handle(EffectEvent event);
}
