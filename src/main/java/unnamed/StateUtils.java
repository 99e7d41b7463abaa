package unnamed;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

/** Compose runtime's mutableStateOf(value) with the default structural-equality policy. */
public final class StateUtils {

    private StateUtils() {
    }

    public static <T> MutableState<T> mutableStateOf(T value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    /** The theme editor (the routes theme_editor and theme_editor/{themeId}). */
    public static void themeScreen(Long themeId, ActionCallback2 onNavigateBack, ActionCallback2 onSaved, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.ThemeEditorScreen(themeId, onNavigateBack, onSaved, modifier, composer, changed);
    }
}
