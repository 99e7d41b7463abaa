/*
 * Packs an int and up to five captured values so that a composable call can run later as a
 * two-argument function of a Composer and an int. invoke switches on classId, casts the stored
 * fields back to the parameter types of the chosen call, passes the Composer through, and returns
 * Unit. The constructors differ in which parameter lands in capturedObject, so the order of
 * arguments at creation decides which field each call reads.
 */
package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import network.columba.app.service.ConversationLinkManager;
import network.columba.app.service.SyncProgress;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.ButtonColors;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class ComposableLambda implements Function2 {
    /** Selects which composable call {@link #invoke} makes. */
    public final int classId;
    /**
     * Each case casts arg1 to arg4 differently, so one slot holds a Modifier in one case and a
     * String or a Function0 in another.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    /**
     * Most cases fold this into the changed-flags argument of the call, but case 6 passes it as an
     * ordinary argument.
     */
    public final int capturedInt;
    /**
     * Usually the first positional value of the target call, but in cases 4 and 5 it is the last
     * of the five values passed.
     */
    public final Object capturedObject;

    /**
     * The first argument goes to capturedObject, the next four go to arg1 to arg4, and i2 selects
     * the case.
     */
    public ComposableLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i, int i2) {
        this.classId = i2;
        this.capturedObject = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
        this.arg4 = obj5;
        this.capturedInt = i;
    }

    /**
     * Unlike the other general constructor, the first four arguments fill arg1 to arg4 and the
     * ComposableLambda2 fills capturedObject, which matches cases 0, 4 and 5.
     */
    public ComposableLambda(Object obj, Object obj2, Object obj3, Object obj4, ComposableLambda2 composableLambda2, int i, int i2) {
        this.classId = i2;
        this.arg1 = obj;
        this.arg2 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
        this.capturedInt = i;
        this.capturedObject = composableLambda2;
    }

    /**
     * Fixes the case to 6, so the link status card gets its arguments in their declared order.
     */
    public ComposableLambda(ImageCompressionPreset imageCompressionPreset, ConversationLinkManager.LinkState linkState, Map map, Function1 function1, Function0 function0, int i, int i2) {
        this.classId = 6;
        this.capturedObject = imageCompressionPreset;
        this.arg1 = linkState;
        this.arg2 = map;
        this.arg3 = function1;
        this.arg4 = function0;
        this.capturedInt = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                ((ComposableLambda2) this.capturedObject).invoke(this.arg1, this.arg2, this.arg3, this.arg4, composer, ComposeUtils.changedFlagsOf(this.capturedInt) | 1);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                DelayKt.sliderContent((SliderState) this.capturedObject, (Modifier) this.arg1, (Function0) this.arg2, (Function0) this.arg3, (Function0) this.arg4, composer2, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                CardComposable.cardContent((Uri) this.capturedObject, (String) this.arg1, (Function1) this.arg2, (Function0) this.arg3, (Modifier) this.arg4, composer3, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                ComposableLambdaHolder.settingsRow((RNodeDetectionResult) this.capturedObject, (Function0) this.arg1, (Function0) this.arg2, (Function0) this.arg3, (Modifier) this.arg4, composer4, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Number) obj2).intValue();
                SectionHeader.render((Modifier) this.arg1, (ButtonColors) this.arg2, (Shape) this.arg3, (PaddingValues) this.arg4, (ComposableLambda2) this.capturedObject, composer5, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Number) obj2).intValue();
                String str = (String) this.arg1;
                String str2 = (String) this.arg2;
                RouteBuilder.route(str, str2, (Function0) this.arg3, (String) this.arg4, (ComposableLambda2) this.capturedObject, composer6, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Number) obj2).intValue();
                ConversationLinkManager.LinkState linkState = (ConversationLinkManager.LinkState) this.arg1;
                ImageCompressionPreset imageCompressionPreset = (ImageCompressionPreset) this.capturedObject;
                Map map = (Map) this.arg2;
                Function1 function1 = (Function1) this.arg3;
                Function0 function0 = (Function0) this.arg4;
                int i = this.capturedInt;
                // capturedInt is forwarded as a plain int argument, and the changed flags are
                // built from 1 alone.
                LinkStatusCard.render(imageCompressionPreset, linkState, map, function1, function0, i, composer7, ComposeUtils.changedFlagsOf(1));
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Number) obj2).intValue();
                BorderStroke2.border((String) this.capturedObject, (Function0) this.arg1, (Function0) this.arg2, (Function0) this.arg3, (Modifier) this.arg4, composer8, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            // Unlike the other cases, this one never reads or casts the second argument.
            case 9:
                ProgressValue.progress((List) this.capturedObject, (String) this.arg1, (Function2) this.arg2, (Function0) this.arg3, (Function0) this.arg4, (Composer) obj, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            case 10:
                Composer composer9 = (Composer) obj;
                ((Number) obj2).intValue();
                SyncIndicator.syncStatus((SyncRequest) this.capturedObject, (String) this.arg1, (SyncProgress) this.arg2, (Function0) this.arg3, (Modifier) this.arg4, composer9, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
            // Any classId without its own case, including 8 and any value above 10, lands here and
            // renders EmptyState.
            default:
                Composer composer11 = (Composer) obj;
                ((Number) obj2).intValue();
                EmptyState.emptyState((DialogState) this.capturedObject, (String) this.arg1, (String) this.arg2, (Function0) this.arg3, (Modifier) this.arg4, composer11, ComposeUtils.changedFlagsOf(this.capturedInt | 1));
                return Unit.INSTANCE;
        }
    }
}
