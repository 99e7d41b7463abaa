package unnamed;

/** ComposeCompositions under its short name. */
public final class x57 extends ComposeCompositions {
}
