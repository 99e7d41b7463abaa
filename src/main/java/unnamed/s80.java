package unnamed;

/** The window-measuring step of androidx.window for API 30 to 33 (see gd7). */
public final class s80 {
    public static final gd7 e = new gd7();

    private s80() {
    }
}
