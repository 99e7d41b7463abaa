package unnamed;

/** Compose runtime's updateChangedFlags under its short name (I). */
public final class i62 {

    private i62() {
    }

    public static int I(int flags) {
        return ComposeUtils.updateChangedFlags(flags);
    }
}
