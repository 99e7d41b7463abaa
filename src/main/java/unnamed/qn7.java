package unnamed;

import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardDefaults;
import androidx.compose.runtime.Composer;

/** Material3's CardDefaults.cardColors with only the container colour given (N). */
public final class qn7 {

    private qn7() {
    }

    public static CardColors N(long containerColor, Composer composer) {
        // Default mask 0b1110: contentColor, disabledContainerColor and disabledContentColor.
        return (CardColors) MangledCalls.callOn(CardDefaults.INSTANCE, "cardColors-ro_MJ88", containerColor, 0L, 0L, 0L, composer, 0, 14);
    }

    /** ComposeLambdaContent 8's content: confirm and cancel for the contact source. */
    public static void l(ContactSource source, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onDismiss,
            Composer composer, int changed) {
        ComposeLambdaPieces.ConfirmButtons(onConfirm, onDismiss, composer, changed);
    }

    /** ComposeLambdaContent 20's top-bar title. */
    public static final kotlin.jvm.functions.Function2 V = new TextCallbackHolder("", 20);
}
