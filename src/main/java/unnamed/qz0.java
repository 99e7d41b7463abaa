package unnamed;

/** ComposeSlots under its short name. */
public final class qz0 extends ComposeSlots {
}
