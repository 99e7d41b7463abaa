/*
 * Builds the composable body of a column that explains and manages background battery behaviour.
 * It implements Function3 and receives the ColumnScope, the Composer and the changed flags. invoke
 * emits one layout node and then fills it in three steps. When useNativeReticulum is true it adds
 * an intro text and a card holding a BatteryOptimizationSection. While isBatteryProfileActive
 * holds true it shows only a progress indicator; otherwise isBatteryExempt picks between a granted
 * message with one button and a warning with two buttons. Each button action is an
 * ActivityLauncherAction built from the context with its own int, cached in the composer's slot
 * table.
 */
package unnamed;

import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function0;
import androidx.compose.material3.Typography;
import androidx.compose.material3.ColorScheme;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.material3.ButtonDefaults;

public final class BatteryOptimizationContent implements Function3 {

    /**
     * Decides whether the intro text, settings card and divider-like row are emitted at the top of
     * the column.
     */
    public final boolean useNativeReticulum;
    /**
     * Packed Compose colour value, used for every body text here and, at 20% alpha, for the row
     * that closes the native section.
     */
    public final long textColor;
    public final Context context;
    /**
     * Passed to BatteryOptimizationSection together with onBack and textColor.
     */
    public final BatteryProfile viewModel;
    public final Function1 onBack;
    /**
     * Read during composition, so each change of its value recomposes this content and swaps the
     * progress indicator for the exemption controls.
     */
    public final MutableState isBatteryProfileActive;
    /**
     * Only read when isBatteryProfileActive is false; it chooses which message and buttons appear.
     */
    public final MutableState isBatteryExempt;

    /**
     * Arguments are stored in declaration order, so callers must pass the flag, colour, context,
     * profile, callback, then the two states exactly in this order.
     */
    public BatteryOptimizationContent(boolean createdFromNewInstance, long value, Context value2, BatteryProfile function2, Function1 value3, MutableState mutableFlag, MutableState mutableFlag2) {
        this.useNativeReticulum = createdFromNewInstance;
        this.textColor = value;
        this.context = value2;
        this.viewModel = function2;
        this.onBack = value3;
        this.isBatteryProfileActive = mutableFlag;
        this.isBatteryExempt = mutableFlag2;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        ColumnScope columnScope = (ColumnScope) object;
        Composer composer = (Composer) object2;
        ((Integer) object3).getClass();
        columnScope.getClass();
        MeasurePolicy policy = ModifierFactory.a(new po(12.0f, true, new lo(0)), AlignmentSpec.p, composer, 6);
        ComposerImpl helper = (ComposerImpl) composer;
        // The composite key hash is folded from long to int with Long.hashCode so it can be handed
        // to the node set up below.
        int buttonAnimator = Long.hashCode(helper.getCompositeKeyHashCode());
        CompositionLocalMap startRestartGroup = helper.getCurrentCompositionLocalMap();
        Modifier modifierBase = FillMaxSize.a;
        Modifier modifier = DisposableEffect.J(composer, modifierBase);
        ComposerStatics.S.getClass();
        Function0 startReplaceGroup30 = ComposeSlots.b;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Emit the layout node: create it while inserting, otherwise reuse the existing one.
        composerImpl.startReusableNode();
        if (!composerImpl.getInserting()) {
            composerImpl.useNode();
        } else {
            composerImpl.createNode(startReplaceGroup30);
        }
        // Policy, composition locals, key hash and modifier computed above go into the composition
        // before any child is emitted.
        ComposeCompositions.d(composer, ComposeSlots.f, policy);
        ComposeCompositions.d(composer, ComposeSlots.e, startRestartGroup);
        ComposeCompositions.b(composer, buttonAnimator, ComposeSlots.g);
        ComposeCompositions.c(composer, ComposeSlots.h);
        ComposeCompositions.d(composer, ComposeSlots.d, modifier);
        final boolean useNative = this.useNativeReticulum;
        final long color = this.textColor;
        // Each branch opens a replace group with its own key, and the false branch opens an empty
        // one, so the slot table keeps the same group structure when the flag flips between
        // recompositions.
        if (useNative) {
            composerImpl.startReplaceGroup(-747756655);
            TextComposable.b("Choose how aggressively Columba should run native Reticulum in the background. Changes apply immediately.", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composerImpl.consume(LocalTypography.a)).getBodyMedium(), composer, 6, 0, 131066);
            CardComposable.e(PaddingFactory.d(modifierBase, 1.0f), null,
                    BorderStroke2.N(
                            ColorAlpha.c(0.35f, ColorSchemeColors.surface((ColorScheme) composerImpl.consume(LocalColorScheme.a))), composer), null, null,
                            ButtonComposable.O(-1673878056, new BatteryOptimizationSection(this.viewModel, this.onBack, color), (Composer) composer), (Composer) composer, 196614, 26);
            CoroutineActive.s(null, 0.0f, ColorAlpha.c(0.2f, color), (Composer) composer, 0, 3);
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.startReplaceGroup(-744829449);
            composerImpl.endReplaceGroup();
        }
        // The active state wins over the exemption state: while it is true, isBatteryExempt is not
        // read at all.
        if (((Boolean) this.isBatteryProfileActive.getValue()).booleanValue()) {
            composerImpl.startReplaceGroup(-744476979);
            ProgressIndicator.a(PaddingFactory.k(modifierBase, 24.0f), 0L, 0.0f, 0L, 0, 0.0f, (Composer) composer, 6, 62);
            composerImpl.endReplaceGroup();
        } else {
            boolean booleanValue = ((Boolean) this.isBatteryExempt.getValue()).booleanValue();
            Context context = this.context;
            // Sentinel returned by rememberedValue when no value has been stored yet at this slot.
            Object empty = Composer.Companion.getEmpty();
            if (booleanValue) {
                composerImpl.startReplaceGroup(-744323839);
                TextComposable.b("Battery optimization exemption granted. Columba can run more reliably in the background during deep idle.", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composerImpl.consume(LocalTypography.a)).getBodyMedium(), (Composer) composer, 6, 0, 131066);
                // Remembered click action, recreated when the context changes.
                boolean changed = composerImpl.changedInstance(context);
                Object next = composerImpl.rememberedValue();
                if (changed || next == empty) {
                    next = new ActivityLauncherAction(context, 1);
                    composerImpl.updateRememberedValue(next);
                }
                ButtonComposable.m((ActionCallback2) next, PaddingFactory.d(modifierBase, 1.0f), false, null, null, null, null, ComposableLambdaHolder.d, (Composer) composer, 805306416, 508);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-743351400);
                TextComposable.b("Android battery optimization is still enabled. The battery profile above reduces background work, but Android may still delay or kill background networking unless Columba is exempted.", null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composerImpl.consume(LocalTypography.a)).getBodyMedium(), (Composer) composer, 0, 0, 131066);
                // Same cache pattern as the granted branch, but the int 2 gives this button a
                // different action; a new context instance recreates it.
                boolean changed2 = composerImpl.changedInstance(context);
                Object next2 = composerImpl.rememberedValue();
                if (changed2 || next2 == empty) {
                    next2 = new ActivityLauncherAction(context, 2);
                    composerImpl.updateRememberedValue(next2);
                }
                ActionCallback2 actionCallback2 = (ActionCallback2) next2;
                Modifier fullWidth = PaddingFactory.d(modifierBase, 1.0f);
                ButtonDefaults iconDefaults = IconHolder.a;
                // The theme's error colour is fed to the button colours so this action stands out
                // from the plain one below.
                long buttonColor = ColorSchemeColors.error((ColorScheme) composerImpl.consume(LocalColorScheme.a));
                ButtonComposable.g(actionCallback2, fullWidth, false, null, IconHolder.a(buttonColor, (Composer) composer), null, null, null, ComposableLambdaHolder.e, (Composer) composer, 805306416, 492);
                // A third remembered slot, read in order after the previous one; reordering these
                // remember blocks would hand each button the wrong cached action.
                boolean changed3 = composerImpl.changedInstance(context);
                Object next3 = composerImpl.rememberedValue();
                if (changed3 || next3 == empty) {
                    next3 = new ActivityLauncherAction(context, 3);
                    composerImpl.updateRememberedValue(next3);
                }
                ButtonComposable.p((ActionCallback2) next3, PaddingFactory.d(modifierBase, 1.0f), false, null, null, null, ComposableLambdaHolder.f, (Composer) composer, 805306416, 508);
                composerImpl.endReplaceGroup();
            }
        }
        // Closes the node opened by startReusableNode; every path above must reach this call so
        // that node and group nesting stay balanced.
        composerImpl.endNode();
        // Function3 needs a return value, and the composable produces only UI, so it returns Unit.
        return Unit.INSTANCE;
    }
}
