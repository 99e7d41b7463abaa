package unnamed;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

/** Compose ui's LocalDensity under its short name (h). */
public final class u01 {

    public static final ProvidableCompositionLocal<Density> h = CompositionLocalsKt.getLocalDensity();

    private u01() {
    }
}
