/*
 * Applies one letter spacing value, in the em units TextPaint expects, to text.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span that changes the letter spacing of the text.
 */
public final class LetterSpacingSpan extends MetricAffectingSpan {
    public final float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setLetterSpacing(letterSpacing);
    }

    /**
     * Setting the spacing here too makes layout measure the spaced text, so line breaks match what
     * updateDrawState draws.
     */
    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        textPaint.setLetterSpacing(letterSpacing);
    }
}
