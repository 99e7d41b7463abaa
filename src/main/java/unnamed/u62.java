/*
 * Draws a text row by passing the text, click action, composer and changed flags straight to
 * ComposeLambdaPieces.TextRow.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

/** ComposeLambdaContent 9's content (ComposeLambdaPieces.TextRow). */
public final class u62 {

    private u62() {
    }

    public static void i(String text, Function0 onClick, TextCallback callback, Composer composer, int changed) {
        ComposeLambdaPieces.TextRow(text, onClick, composer, changed);
    }
}
