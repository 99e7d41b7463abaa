package unnamed;

import androidx.compose.ui.text.font.FontWeight;

/** Compose ui-text's FontWeight.Bold under the name the card titles read. */
public final class TextDefaults {

    public static final FontWeight bold = FontWeight.Companion.getBold();

    private TextDefaults() {
    }
}
