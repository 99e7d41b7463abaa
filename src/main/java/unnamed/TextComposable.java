/*
 * Forwards the shortened Text call to Material3's Text through MangledCalls, filling the two
 * left-out parameters with null. text does the forwarding; b takes the same parameters and only
 * delegates to it.
 */
package unnamed;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

/**
 * Material3 Text(String) in the shortened form the composables call: autoSize and onTextLayout
 * are left out (always their defaults); the changed flags and the default mask keep the numbering
 * of the full Text parameter list.
 */
public final class TextComposable {

    private TextComposable() {
    }

    public static void text(String text, Modifier modifier, long color, long fontSize, FontStyle fontStyle, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, long lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer, int changed,
            int changed1, int defaults) {
        // The nulls fill the left-out slots after color and after minLines, so every other
        // argument lines up with the full list, and changed, changed1 and defaults pass through
        // untouched. Their bits therefore follow the full order: TextCallbackHolder's defaults of
        // 262142 set bits 1 to 17 and leave bit 0 clear, so every parameter but the text, up to
        // the style at bit 17, takes its default.
        MangledCalls.call(TextKt.class, "Text-Nvy7gAk", text, modifier, color, null, fontSize, fontStyle, fontWeight, fontFamily,
                letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, null, style, composer,
                changed, changed1, defaults);
    }

    /**
     * Same parameters and effect as text; it adds nothing but the call through.
     */
    public static void b(String text, Modifier modifier, long color, long fontSize, FontStyle fontStyle, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, long lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, TextStyle style, Composer composer, int changed,
            int changed1, int defaults) {
        text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign,
                lineHeight, overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults);
    }
}
