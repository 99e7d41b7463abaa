/*
 * Runs the body of one of several lambdas, chosen by a case index, over three captured values and
 * one argument. Each case reads its captures from captureC, captureB and captureD and its argument
 * from obj, casting all of them without a check, so the captures must already hold the types that
 * case expects. Cases 3 and 14 place children through a Drawer, and cases 9 and 11 step scroll and
 * fling animations. Case 10 paints text highlights, case 12 fills a menu scope, and cases 5 and 26
 * hand actions to coroutine scopes.
 */
package unnamed;

import android.content.Context;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import network.columba.app.rns.host.ReticulumService;
import network.reticulum.link.Link;
import network.reticulum.link.RequestReceipt;
import network.reticulum.lxmf.LXMRouter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.collections.EmptySet;
import kotlin.collections.EmptyList;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.SheetState;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;

/**
 * Cases of LambdaDispatcher that copy Compose library internals (badge placement, bottom-sheet
 * semantics and settle, scroll and fling animation, text highlight and context menu,
 * anchored-draggable placement). They use private or internal library members, no app caller
 * constructs them, and they are kept here as they stood, out of the build.
 */
final class LambdaDispatcherLibraryCases {
    /**
     * The captures mean different things in each case; in case 3 they are the badge bounds, the
     * density scope and the anchor bounds.
     */
    Object captureC;
    Object captureB;
    Object captureD;

    /**
     * Dispatches on caseIndex; obj is the lambda's one argument, such as a Drawer, a DrawContext,
     * a Float, an AnimationState or a Scope.
     */
    Object invoke(int caseIndex, Object obj) {
        switch (caseIndex) {
            case 3: {
                Bounds bounds = (Bounds) this.captureC;
                Density density = (LayoutScope) this.captureB;
                Bounds bounds2 = (Bounds) this.captureD;
                Drawer drawer = (Drawer) obj;
                // The badge counts as wide when its width is more than compactWidth in pixels; a
                // wide badge gets gaps of 12 and 14 dp, a narrow one 6 and 6 dp.
                boolean isWide = bounds.width > density.roundToPx(Dimens.compactWidth);
                float horizontalGap = isWide ? 12.0f : 6.0f;
                float verticalGap = isWide ? 14.0f : 6.0f;
                Drawer.placeRelative(drawer, bounds2, 0, 0);
                // The badge's x is the anchor width less the horizontal gap, capped so its right
                // edge stays within MAX; for example, anchor 100, gap 12 px, MAX 90 and badge 20
                // give min(88, 70) = 70.
                int maxAllowedPos = (int) drawer.getOrDefault(Limits.MAX, Float.POSITIVE_INFINITY);
                int bubbleX = Math.min(bounds2.width - density.roundToPx(horizontalGap), maxAllowedPos - bounds.width);
                int minAllowedPos = (int) drawer.getOrDefault(Limits.MIN, Float.NEGATIVE_INFINITY);
                // The badge rises above the anchor's top by its height less the vertical gap, but
                // never past MIN; for example, height 20 and gap 6 px give -14, and a MIN of -10
                // makes it -10.
                Drawer.placeRelative(drawer, bounds, bubbleX, Math.max((-bounds.height) + density.roundToPx(verticalGap), minAllowedPos));
                return Unit.INSTANCE;
            }
            case 5: {
                String test = (String) this.captureC;
                CoroutineScope target = (CoroutineScope) this.captureB;
                ActionCallback result = (ActionCallback) this.captureD;
                DrawContext emitter = (DrawContext) obj;
                // Binds the callback to the target scope as a ScopedAction of kind 12, pairs it
                // with the text in a DrawAction and stores that under DrawKeys.KEY.
                ScopedAction scopeAction = new ScopedAction(target, 12, result);
                DrawOption[] drawOptionArr = DrawUtils.properties;
                DrawAction drawAction = new DrawAction(test, scopeAction);
                emitter.set(DrawKeys.KEY, drawAction);
                return Unit.INSTANCE;
            }
            case 9: {
                ScrollState scrollState = (ScrollState) this.captureC;
                Job job = (Job) this.captureB;
                ScrollAnimator animation = (ScrollAnimator) this.captureD;
                float f = (Float) obj;
                // The sign follows the scroll direction. The pixel delta is turned into the scroll
                // logic's offset and reversed if needed before it is performed, and the consumed
                // amount is turned back to a float with the sign restored.
                float scrollPixels = scrollState.forwardScroll ? 1.0f : -1.0f;
                float pixelsToCosmic = f * scrollPixels;
                Clock clock = scrollState.scrollLogic;
                long cosmicToTicks = clock.toOffset(clock.reverseIfNeeded(pixelsToCosmic));
                Clock interpolator = animation.logic;
                float toConsume = clock.toFloat(clock.toOffset(interpolator.performScroll(interpolator.scrollScope, cosmicToTicks, 1))) * scrollPixels;
                // When less is consumed than was asked, for example 12.0 of 30.0, the job is
                // cancelled so the animation stops instead of going on against a scroll that no
                // longer moves.
                if (Math.abs(toConsume) < Math.abs(f)) {
                    String message = "Scroll animation cancelled because scroll was not consumed (" + toConsume + " < " + f + ")";
                    CancellationException cancellationException = new CancellationException(message);
                    cancellationException.initCause(null);
                    job.cancel(cancellationException);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Selection parameters = (Selection) this.captureC;
                ScanTarget textValue = (ScanTarget) this.captureB;
                OffsetMapper adapter3 = (OffsetMapper) this.captureD;
                DrawContext2 emitter2 = (DrawContext2) obj;
                Layout textLayout = parameters.getLayout();
                // Nothing is painted until the text has a layout.
                if (textLayout != null) {
                    Canvas canvas = emitter2.getDrawContext().getCanvas();
                    long selectedRange = ((BitUtils) parameters.selectedRange.getValue()).packed;
                    long curRange = ((BitUtils) parameters.currentRange.getValue()).packed;
                    ParagraphInfo textLayoutResult = textLayout.layoutResult;
                    Paint paint = parameters.highlightPaint;
                    long highlightColor = parameters.highlightColor;
                    // Only one highlight is drawn per pass, in this order: the selected range in
                    // the highlight colour, then the current range in the text colour, then the
                    // field's own selection. Each range is a packed long whose ends are mapped
                    // from original to transformed offsets, and a range whose ends meet after
                    // mapping draws nothing.
                    if (!BitUtils.isCollapsed(selectedRange)) {
                        paint.setColor(highlightColor);
                        int startIdx = adapter3.originalToTransformed(BitUtils.start(selectedRange));
                        int endIdx = adapter3.originalToTransformed(BitUtils.end(selectedRange));
                        if (startIdx != endIdx) {
                            canvas.drawPath(textLayoutResult.getPathForRange(startIdx, endIdx), paint);
                        }
                    } else if (!BitUtils.isCollapsed(curRange)) {
                        long textColorForComposable4 = textLayoutResult.layoutInput.style.getColor();
                        ColorAlpha colorAlpha2 = new ColorAlpha(textColorForComposable4);
                        // 16 marks an unspecified text colour; fall back to the default colour then
                        ColorAlpha baseColor2 = textColorForComposable4 != 16 ? colorAlpha2 : null;
                        long baseColorVal2 = baseColor2 != null ? colorAlpha2.value : ColorAlpha.DEFAULT;
                        // The current range uses a fifth of the base colour's alpha, so a fully
                        // opaque text colour gives an alpha of 0.2.
                        paint.setColor(ColorAlpha.copyWithAlpha(ColorAlpha.alpha(baseColorVal2) * 0.2f, baseColorVal2));
                        int startIdx2 = adapter3.originalToTransformed(BitUtils.start(curRange));
                        int endIdx2 = adapter3.originalToTransformed(BitUtils.end(curRange));
                        if (startIdx2 != endIdx2) {
                            canvas.drawPath(textLayoutResult.getPathForRange(startIdx2, endIdx2), paint);
                        }
                    } else if (!BitUtils.isCollapsed(textValue.selection)) {
                        paint.setColor(highlightColor);
                        long selection = textValue.selection;
                        int startIdx3 = adapter3.originalToTransformed(BitUtils.start(selection));
                        int endIdx3 = adapter3.originalToTransformed(BitUtils.end(selection));
                        if (startIdx3 != endIdx3) {
                            canvas.drawPath(textLayoutResult.getPathForRange(startIdx3, endIdx3), paint);
                        }
                    }
                    // The text layout is painted after the highlight, so it lies over it.
                    ProgressValue.paint(canvas, textLayoutResult);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                FloatRef previousVelocity = (FloatRef) this.captureC;
                Easing easing = (Easing) this.captureB;
                FloatRef deltaScrollDistance = (FloatRef) this.captureD;
                AnimationState boundedMagnetProcess = (AnimationState) obj;
                // zeta is how far the value moved since the last frame; the value and velocity are
                // stored for the next frame. If the eased delta strays from the raw one by more
                // than 0.5, the animation stops, so a raw 10 eased to 9.2 stops it.
                float zeta = ((Number) boundedMagnetProcess.value.getValue()).floatValue() - previousVelocity.element;
                float analyticSpringDelta = easing.transform(zeta);
                previousVelocity.element = ((Number) boundedMagnetProcess.value.getValue()).floatValue();
                deltaScrollDistance.element = ((Number) boundedMagnetProcess.converter.fromVector.invoke(boundedMagnetProcess.velocityVector)).floatValue();
                if (Math.abs(zeta - analyticSpringDelta) > 0.5f) {
                    boundedMagnetProcess.cancelAnimation();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                ItemSet presetParams = (ItemSet) this.captureC;
                Context context = (Context) this.captureB;
                MenuHost adapter4 = (MenuHost) this.captureD;
                Scope scope = (Scope) obj;
                // Walks the items in order and adds each to the scope according to its type.
                List items = presetParams.items;
                int size3 = items.size();
                for (int i2 = 0; i2 < size3; i2++) {
                    Item append = (Item) items.get(i2);
                    if (append instanceof KeyedItem) {
                        KeyedItem keyedItem = (KeyedItem) append;
                        DisposableAction revealAll = new DisposableAction(9, keyedItem);
                        ComposableLambda2 visible;
                        // An icon of 0 means the entry gets no leading icon.
                        if (keyedItem.icon == 0) {
                            visible = null;
                        } else {
                            ViewItem fetchItem = new ViewItem(0, keyedItem);
                            visible = new ComposableLambda2(fetchItem, true, -1930700965);
                        }
                        Scope.addItem(scope, revealAll, visible, new ItemFactory(keyedItem, 4, adapter4), 6);
                    } else if (append instanceof RenderItem) {
                        // Render items are added only from API 28 on; on older versions they are
                        // skipped.
                        if (Build.VERSION.SDK_INT >= 28) {
                            Renderer.render(scope, context, (RenderItem) append);
                        }
                    } else if (append instanceof DividerItem) {
                        // A divider adds the shared SwitchRow.ROW.
                        scope.items.add(SwitchRow.ROW);
                    }
                }
                return Unit.INSTANCE;
            }
            case 14: {
                Scrollable parameters2 = (LayoutScope) this.captureC;
                ScrollHolder scrollDirection = (ScrollHolder) this.captureB;
                Bounds measurable2 = (Bounds) this.captureD;
                Drawer context2 = (Drawer) obj;
                boolean isLookingAhead = parameters2.isLookingAhead();
                // In the lookahead pass the child is placed at the anchor position of the target
                // value, so lookahead sees where the drag will settle; otherwise it uses the
                // current drag offset, which requireOffset needs to be known.
                float scrollAmount = isLookingAhead
                        ? scrollDirection.draggableState.anchors().positionOf(scrollDirection.draggableState.targetValue.getValue())
                        : scrollDirection.draggableState.requireOffset();
                // The offset goes on the x or y axis by orientation, and the other axis stays 0.
                float dx2 = scrollDirection.orientation == Orientation.Horizontal ? scrollAmount : 0.0f;
                float dy2 = scrollDirection.orientation == Orientation.Vertical ? scrollAmount : 0.0f;
                // The flag is set only around this one place call and cleared right after it.
                context2.lookaheadPlacement = true;
                context2.place(measurable2, ButtonComposable.roundToInt(dx2), ButtonComposable.roundToInt(dy2), 0.0f);
                context2.lookaheadPlacement = false;
                return Unit.INSTANCE;
            }
            case 26: {
                CoroutineScope scope4 = (CoroutineScope) this.captureC;
                SheetState sheetValue = (SheetState) this.captureB;
                ActionCallback2 adapter8 = (ActionCallback2) this.captureD;
                float targetState = (Float) obj;
                // Launches the sheet animation toward the given float in scope4; when that job
                // completes, Callback kind 1 runs with the sheet state and the callback.
                CoroutineLauncher.launch(scope4, null, null, new SheetAnimation(sheetValue, targetState, null, 1), 3).invokeOnCompletion(new Callback(sheetValue, adapter8, 1));
                return Unit.INSTANCE;
            }
        }
        // An index with no case gives null rather than Unit.
        return null;
    }

    /** The constructors of cases 9 and 11, as they stood in LambdaDispatcher. */
    static final class LambdaDispatcher {
    /**
     * Passes the scroll state, job and animation on as the captures of case 9; scrollLogic is not
     * kept.
     */
    public LambdaDispatcher(ScrollState scrollState, ScrollOwner scrollLogic, Job job,
                            ScrollAnimator animation) {
        this(scrollState, job, animation, 9);
    }

    /**
     * Passes both float refs and the easing on as the captures of case 11; the continuation is not
     * kept.
     */
    public LambdaDispatcher(FloatRef animatable, Easing linearEasing,
                            FloatRef animatable2, Continuation continuation) {
        this(animatable, linearEasing, animatable2, 11);
    }
    }
}
