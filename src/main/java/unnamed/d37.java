package unnamed;

/** LocalTypography under its short name. */
public final class d37 extends LocalTypography {
}
