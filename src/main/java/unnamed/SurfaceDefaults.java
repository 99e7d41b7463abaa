package unnamed;

public abstract class SurfaceDefaults {
    public static final float defaultScale;
    public static final CornerSize defaultShape;
    public static final ColorRole defaultColor;
    public static final float defaultAlpha;
    public static final float disabledAlpha;
    public static final float defaultElevation;
    public static final float defaultOutlineWidth;
    public static final float focusedOutlineWidth;
    public static final float pressedScale;
    public static final ColorRole defaultContainerColor;

    static{
        // defaultScale, defaultAlpha and pressedScale share this 1, so a pressed surface keeps its
        // normal scale unless overridden.
        float f=(float)1;
        defaultScale=f;
        defaultShape=CornerSize.CornerMedium;
        defaultColor=ColorRole.Surface;
        defaultAlpha=f;
        // Disabled surfaces draw at 0.38 alpha against 1 when enabled.
        disabledAlpha=(float)0.38;
        defaultElevation=(float)8;
        float f2=(float)1;
        defaultOutlineWidth=f2;
        focusedOutlineWidth=(float)3;
        pressedScale=f;
        defaultContainerColor=ColorRole.SurfaceContainerLow;
    }
}
