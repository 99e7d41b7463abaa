package unnamed;

/** ComposerStatics under its short name. */
public final class rz0 extends ComposerStatics {
}
