package unnamed;

/**
 * Gives access to the shared DefaultsHolder.INSTANCE through the Defaults name.
 */
public abstract class DefaultValues {
    public static final DefaultsHolder Defaults = DefaultsHolder.INSTANCE;
}
