package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

/** The callers' name for kotlin's equality check of two nullable values (Intrinsics.areEqual). */
public final class Comparisons {
    private Comparisons() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    /** The settings row composable (SettingsRows.SettingsToggleRow) as the row lambdas call it. */
    public static void draw(String title, boolean enabled, boolean checked, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        SettingsRows.SettingsToggleRow(title, enabled, checked, composer, changed, defaults);
    }

    /** The contact search field's label (ComposeLambdaContent 5). */
    public static final kotlin.jvm.functions.Function2 textFieldLabel = new TextCallbackHolder("Search contacts", 20);

    /** The bottom sheet of ComposeLambdaContent 2 (ModalSheet). */
    public static void content(kotlin.jvm.functions.Function0 onDismiss, Function2 content, androidx.compose.material3.SheetState sheetState,
            androidx.compose.runtime.Composer composer, int changed) {
        ModalSheet.ModalSheet(onDismiss, (kotlin.jvm.functions.Function2) content, sheetState, composer, changed);
    }

    /** ComposeLambdaContent 21's top-bar title. */
    public static final kotlin.jvm.functions.Function2 topBarTitle = new TextCallbackHolder("", 20);
}
