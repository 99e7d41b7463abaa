/*
 * Graphics-layer block that slides a shaped, clipped layer by the current progress. Vertical
 * translation scales the offset by progress. Horizontal translation applies the density-scaled
 * cross offset only while the layer is visible.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FrameOffsetAction implements Function1 {
    public final ProgressHolder progress;
    public final boolean alwaysVisible;
    public final float offset;
    public final float crossOffset;
    public final LayerShape shape;

    public FrameOffsetAction(ProgressHolder progressHolder, boolean alwaysVisible, float offset, float crossOffset, LayerShape layerShape) {
        this.progress = progressHolder;
        this.alwaysVisible = alwaysVisible;
        this.offset = offset;
        this.crossOffset = crossOffset;
        this.shape = layerShape;
    }

    @Override
    public final Object invoke(Object obj) {
        LayerScope layerScope = (LayerScope) obj;
        ProgressHolder progressHolder = this.progress;
        // Hidden means progress is zero or less and alwaysVisible is false; for example, progress
        // 0 with alwaysVisible false gives no horizontal shift.
        boolean hidden = !(((Number) progressHolder.state.getValue()).floatValue() > 0.0f) && !this.alwaysVisible;
        // the lower half of the packed size is subtracted from the scaled offset
        layerScope.setTranslationY((((Number) progressHolder.state.getValue()).floatValue() * layerScope.toPx(this.offset)) - Float.intBitsToFloat((int) (4294967295L & layerScope.size)));
        // The cross offset is scaled by the layer density; for example, 4 at density 2.0 gives 8.
        layerScope.setTranslationX(hidden ? 0.0f : layerScope.density.getDensity() * this.crossOffset);
        layerScope.setShape(this.shape);
        layerScope.setClip(true);
        return Unit.INSTANCE;
    }
}
