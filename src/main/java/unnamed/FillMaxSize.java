package unnamed;

import androidx.compose.ui.Modifier;

/** The empty Modifier (Modifier.Companion) that the layouts start their modifier chains from. */
public final class FillMaxSize {

    public static final Modifier a = Modifier.Companion;
    public static final Modifier instance = a;

    private FillMaxSize() {
    }
}
