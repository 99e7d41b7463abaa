/*
 * Static entry points, callable from Java, that pass each section's arguments, composer and change
 * flags straight on to the matching ComposeLambdaPieces composable.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

/** ComposeLambdaContent 12's and 14's contents (plain forms in ComposeLambdaPieces). */
public final class SectionContent {

    private SectionContent() {
    }

    public static void bytesSection(byte[] bytes, Function0 onCopy, Function0 onShare, Composer composer, int changed) {
        ComposeLambdaPieces.BytesSection(bytes, onCopy, onShare, composer, changed);
    }

    public static void itemSection(SectionItem item, Function0 onConfirm, Function0 onDismiss, Composer composer, int changed) {
        // Only the two callbacks reach ConfirmButtons; the item argument is not read.
        ComposeLambdaPieces.ConfirmButtons(onConfirm, onDismiss, composer, changed);
    }
}
