package unnamed;

/** The window-measuring step of androidx.window for API 34 and up (see gd7). */
public final class ik1 {
    public static final gd7 b = new gd7();

    private ik1() {
    }
}
