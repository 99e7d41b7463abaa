/*
 * Fixed style values for a surface, set once in the static initializer. The floats cover scale,
 * alpha, elevation and outline width, and the Material 3 tokens give shape and color. Default
 * scale, default alpha and pressed scale all take the same value of 1, so pressing does not change
 * the scale. The disabled alpha is 0.38.
 */
package unnamed;

import androidx.compose.material3.tokens.ShapeKeyTokens;
import androidx.compose.material3.tokens.ColorSchemeKeyTokens;

public abstract class SurfaceDefaults {
    public static final float defaultScale;
    public static final ShapeKeyTokens defaultShape;
    public static final ColorSchemeKeyTokens defaultColor;
    public static final float defaultAlpha;
    public static final float disabledAlpha;
    public static final float defaultElevation;
    public static final float defaultOutlineWidth;
    public static final float focusedOutlineWidth;
    public static final float pressedScale;
    public static final ColorSchemeKeyTokens defaultContainerColor;

    static{
        float f=(float)1;
        defaultScale=f;
        defaultShape=ShapeKeyTokens.CornerMedium;
        defaultColor=ColorSchemeKeyTokens.Surface;
        defaultAlpha=f;
        disabledAlpha=(float)0.38;
        defaultElevation=(float)8;
        float f2=(float)1;
        defaultOutlineWidth=f2;
        // The focused outline width is 3, three times the default width of 1.
        focusedOutlineWidth=(float)3;
        pressedScale=f;
        defaultContainerColor=ColorSchemeKeyTokens.SurfaceContainerLow;
    }
}
