package unnamed;

/**
 * An event for an EffectHandler (SwitchFunction case 23).
 */
public interface EffectEvent {
}
