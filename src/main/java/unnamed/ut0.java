package unnamed;

/** LocalColorScheme under its short name. */
public final class ut0 extends LocalColorScheme {
}
