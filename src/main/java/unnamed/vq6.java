package unnamed;

/** The window-measuring step of androidx.window for below API 30 (see gd7). */
public final class vq6 {
    public static final gd7 l = new gd7();

    private vq6() {
    }
}
