package unnamed;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Material3's SnackbarHost(hostState, modifier, snackbar) under its short name; the snackbar is a compiled composable lambda. */
public final class mc5 {

    private mc5() {
    }

    public static void f(SnackbarHostState hostState, Modifier modifier, Function2 snackbar, Composer composer, int changed) {
        SnackbarHostKt.SnackbarHost(hostState, modifier, (Function3) snackbar, composer, changed, 0);
    }
}
