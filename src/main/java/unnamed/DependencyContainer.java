package unnamed;

/**
 * The process-wide container MainActivity takes from DependencyHolder when it is built. It keeps
 * nothing that the app reads: MainActivity only holds it.
 */
public final class DependencyContainer {
}
