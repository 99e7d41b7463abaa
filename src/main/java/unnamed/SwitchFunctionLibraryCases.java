/*
 * Picks one of several two-argument callbacks by index, casts the target and parameter to that
 * case's types and runs it, returning a value or UnitValue.INSTANCE. The cases share no state;
 * each works only on the objects passed in, and a few read the fixed locals declared before the
 * switch. An index with no case of its own falls to the default, which treats the pair as a
 * pointer filter and a pointer change.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import java.util.List;
import java.util.concurrent.CancellationException;
import network.columba.app.MainActivity;
import network.reticulum.interfaces.local.LocalClientInterface;
import network.reticulum.interfaces.pipe.PipeInterface;
import network.reticulum.link.Link;
import network.reticulum.link.RequestReceipt;
import network.reticulum.lxmf.DeliveryMethod;
import network.reticulum.lxmf.LXMessage;
import network.reticulum.lxmf.MessageState;
import network.reticulum.resource.Resource;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * SwitchFunction cases 1, 7, 8, 13, 15, 18-20, 22, 25, 27, 28 and the default: copies of Compose,
 * coroutines and Room internals that can't compile against the real libraries and that no app
 * caller constructs. Kept verbatim; left out of the build.
 */
final class SwitchFunctionLibraryCases {
    /**
     * A target or parameter of the wrong type for its case throws ClassCastException at that
     * case's cast.
     */
    static Object invoke(SwitchFunction self, int index, Object target, Object param) {
        // falseValue is case 27's "not within bounds" flag, defaultScale is case 7's fallback
        // scale and zeroRatio is case 15's step count for a zero page size.
        int falseValue = 0;
        float defaultScale = 1.0F;
        boolean defaultResult = true;
        float zeroRatio = 0.0F;
        switch (index) {
            case 1:
                {
                    CompletionHolder holder = (CompletionHolder) target;
                    // Void has no instances, so any non-null parameter fails this cast; the result
                    // comes from the holder alone.
                    Void ignored = (Void) param;
                    return holder.result;
                }
            case 7:
                {
                    AnimatedFloat animated = (AnimatedFloat) target;
                    LayerScope layer = (LayerScope) param;
                    float floatValue = ((Number) animated.currentValue()).floatValue();
                    float scaled = ScaleMetrics.scaledExtent(layer, floatValue);
                    float base = ScaleMetrics.baseExtent(layer, floatValue);
                    // The scale is the scaled extent over the base extent, e.g. 30 over 20 gives
                    // 1.5; a zero base gives 1.0 rather than a division by zero.
                    layer.applyScale(base != 0.0F ? scaled / base : defaultScale);
                    layer.applyPivot(ScaleMetrics.PIVOT);
                    return UnitValue.INSTANCE;
                }
            case 8:
                {
                    Dialog dialog = (ComposeDialog) target;
                    DisposableEffectScope scope = (DisposableEffectScope) param;
                    dialog.show();
                    // The dialog is shown when the effect is entered, and the returned
                    // DisposeAction of kind 16 keeps the dialog for the effect's disposal.
                    return new DisposeAction(16, dialog);
                }
            case 13:
                // the x coordinate sits in the upper 32 bits of the packed offset
                ((MutableIntState) target).setValue((int) (((IntOffsetValue) param).packed >> 32));
                return UnitValue.INSTANCE;
            case 15:
                {
                    PagerDragHandler handler = (PagerDragHandler) target;
                    float floatValue = (Float) param;
                    PagerPosition state = handler.state;
                    // The drag is turned into whole pages, e.g. 250 over a page size of 100 is 2.5
                    // before rounding; a zero page size gives zero steps instead of dividing.
                    int steps = KotlinHelpers.roundToInt(state.pageSize() != 0 ? floatValue / state.pageSize() : zeroRatio);
                    int newIndex = state.coerceIndex(state.currentIndex() + steps);
                    state.targetIndex.setValue(newIndex);
                    return UnitValue.INSTANCE;
                }
            case 18:
                {
                    ValueRef ref = (ValueRef) target;
                    TraversableNode node = (TraversableNode) param;
                    // getClass() throws NullPointerException on a null node before its handle is
                    // read.
                    node.getClass();
                    NodeHandle handle = ((HandleNode) node).handle;
                    List collected = (List) ref.value;
                    if (collected != null) {
                        collected.add(handle);
                    } else {
                        // The first match starts the list and later matches add to it; ref.value
                        // is written back on each path so the caller sees the list.
                        collected = ListUtils.mutableListOf(new NodeHandle[]{handle});
                    }
                    ref.value = collected;
                    // Handles are taken from matching nodes only, so traversal does not descend
                    // below a node already collected.
                    return TraverseAction.SkipSubtreeAndContinueTraversal;
                }
            case 19:
                {
                    ProgressSource source = (ProgressSource) target;
                    androidx.compose.ui.semantics.SemanticsPropertyReceiver semantics = (androidx.compose.ui.semantics.SemanticsPropertyReceiver) param;
                    // A progress of zero or less leaves the semantics untouched; otherwise the
                    // range is 0 to 1 with no steps.
                    if (source.progress() > 0.0F) {
                        SemanticsProps.setProgressRange(semantics, new ProgressRange(source.progress(), new FloatRange(0.0F, 1.0F), 0));
                    }
                    return UnitValue.INSTANCE;
                }
            case 20:
                RenderUtils.render((RenderTarget) target, (DrawContext) param);
                return UnitValue.INSTANCE;
            case 22:
                {
                    RecomposerCore core = (RecomposerCore) target;
                    Throwable cause = (Throwable) param;
                    CancellationException closed = new CancellationException("Recomposer effect job completed");
                    closed.initCause(cause);
                    // The lock makes the phase change and the runner check one step; with a runner
                    // it moves to ShuttingDown and the callback of kind 15 finishes later, without
                    // one it records the cause and goes straight to ShutDown.
                    synchronized (core.stateLock) {
                        TaskJob runner = core.runnerJob;
                        if (runner != null) {
                            core.phase.setValue(RecomposerPhase.ShuttingDown);
                            runner.cancel(closed);
                            core.pendingWork = null;
                            runner.onCompletion(new CaseCallback(core, 15, cause));
                        } else {
                            core.closeCause = closed;
                            core.phase.setValue(RecomposerPhase.ShutDown);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 25:
                {
                    DatabaseBase database = (DatabaseBase) target;
                    DatabaseConfig config = (DatabaseConfig) param;
                    // getClass() fails fast on a null config before the open helper is made.
                    config.getClass();
                    return database.createOpenHelper(config);
                }
            case 27:
                {
                    ScrollPosition position = (ScrollPosition) target;
                    float floatValue = (Float) param;
                    MutableIntState value = position.value;
                    // Example: value 10, delta 2.7, carried 0.2 and max 100 give 12.9, so 2.9 is
                    // consumed, the value becomes 13 and -0.1 is carried; from 98 a delta of 5
                    // clamps at 100 and consumes 2.
                    float requested = value.getValue() + floatValue + position.accumulator;
                    float clamped = MathUtils.coerceIn(requested, 0.0F, position.maxValue.getValue());
                    int withinBounds = requested == clamped ? 1 : falseValue;
                    float consumed = clamped - value.getValue();
                    int round = Math.round(consumed);
                    value.setValue(value.getValue() + round);
                    // keep the fractional remainder for the next delta
                    position.accumulator = consumed - round;
                    // Within bounds the whole delta is reported as used; at an edge only the
                    // clamped amount is.
                    return withinBounds == 0 ? consumed : floatValue;
                }
            case 28:
                {
                    OffsetTransformer transformer = (OffsetTransformer) target;
                    OffsetValue offset = (OffsetValue) param;
                    // The transformer is handed its own source and mode with the packed offset,
                    // and its packed result is wrapped again.
                    long transformed = transformer.transform(transformer.source, offset.packed, transformer.mode);
                    return new OffsetValue(transformed);
                }
            default:
                {
                    PointerFilter filter = (PointerFilter) target;
                    PointerChange change = (PointerChange) param;
                    // A change is consumed only when the filter accepts its key; any other change
                    // passes on untouched.
                    if (filter.accepts(change.key)) {
                        change.consume();
                    }
                    return UnitValue.INSTANCE;
                }
        }
    }
}
