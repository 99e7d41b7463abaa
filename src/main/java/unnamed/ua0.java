package unnamed;

/** IconHolder (ButtonDefaults and its buttonColors) under its short name. */
public final class ua0 extends IconHolder {
}
