/*
 * Renders a row of time-range chips: four fixed chips for 1h, 3h, 6h and 12h, then one more chip
 * built through ChipGroup. Each fixed chip gets a flag that is true only when rangeSeconds equals
 * that chip's length in seconds, for example 10800 for 3h. Its click handler is stored in the
 * composition and rebuilt only when onRangeSelected changes. The expanded flag goes to every chip.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.material3.SelectableChipColors;

public final class TimeRangeChipsContent implements Function3 {
    public final boolean expanded;
    public final Function1 onRangeSelected;
    public final List options;
    /**
     * Compared with 3600, 10800, 21600 and 43200, one value per fixed chip, so any other value
     * leaves all four flags false.
     */
    public final int rangeSeconds;
    /**
     * Both states are handed only to the remembered SelectionHandler of the final chip.
     */
    public final MutableState selectedState;
    public final MutableState unselectedState;

    public TimeRangeChipsContent(int i, boolean z, Function1 function1, List list, MutableState mutableFlag, MutableState mutableFlag2) {
        this.rangeSeconds = i;
        this.expanded = z;
        this.onRangeSelected = function1;
        this.options = list;
        this.selectedState = mutableFlag;
        this.unselectedState = mutableFlag2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Composer composer = (Composer) obj2;
        int changed = (Integer) obj3;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // When changed & 17 equals 16 the first argument is false, and if shouldExecute returns
        // false the body is skipped through skipToGroupEnd.
        if (composerImpl.shouldExecute((changed & 17) != 16, changed & 1)) {
            Integer numBoxInt = Integer.valueOf(this.rangeSeconds);
            boolean zAreEqual = this.rangeSeconds == 3600;
            Function1 function1 = this.onRangeSelected;
            boolean zChangedInstance = composerImpl.changedInstance(function1);
            // This empty marker means no value has yet been remembered in the current slot.
            Object composerKey = Composer.Companion.getEmpty();
            Object objRememberedValue = composerImpl.rememberedValue();
            // The handler is rebuilt when onRangeSelected is a different instance or the slot is
            // empty, and otherwise the stored one is reused across recompositions.
            if (zChangedInstance || objRememberedValue == composerKey) {
                objRememberedValue = new ClickHandler(26, this.onRangeSelected);
                composerImpl.updateRememberedValue(objRememberedValue);
            }
            ProgressValue.timeChip(6, composerImpl, (Function0) objRememberedValue, "1h", zAreEqual, this.expanded);
            boolean zAreEqual2 = this.rangeSeconds == 10800;
            Function1 function12 = this.onRangeSelected;
            // This is the same composer cast again; remembered values are matched by position, so
            // reordering these blocks would change which stored handler each chip reads.
            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            boolean zChangedInstance2 = composerImpl2.changedInstance(function12);
            Object objRememberedValue2 = composerImpl2.rememberedValue();
            if (zChangedInstance2 || objRememberedValue2 == composerKey) {
                objRememberedValue2 = new ClickHandler(27, this.onRangeSelected);
                composerImpl2.updateRememberedValue(objRememberedValue2);
            }
            ProgressValue.timeChip(6, composerImpl2, (Function0) objRememberedValue2, "3h", zAreEqual2, this.expanded);
            boolean zAreEqual3 = this.rangeSeconds == 21600;
            Function1 function13 = this.onRangeSelected;
            ComposerImpl composerImpl3 = (ComposerImpl) composer;
            boolean zChangedInstance3 = composerImpl3.changedInstance(function13);
            Object objRememberedValue3 = composerImpl3.rememberedValue();
            if (zChangedInstance3 || objRememberedValue3 == composerKey) {
                objRememberedValue3 = new ClickHandler(28, this.onRangeSelected);
                composerImpl3.updateRememberedValue(objRememberedValue3);
            }
            ProgressValue.timeChip(6, composerImpl3, (Function0) objRememberedValue3, "6h", zAreEqual3, this.expanded);
            boolean zAreEqual4 = this.rangeSeconds == 43200;
            Function1 function14 = this.onRangeSelected;
            ComposerImpl composerImpl4 = (ComposerImpl) composer;
            boolean zChangedInstance4 = composerImpl4.changedInstance(function14);
            Object objRememberedValue4 = composerImpl4.rememberedValue();
            if (zChangedInstance4 || objRememberedValue4 == composerKey) {
                objRememberedValue4 = new ClickHandler(29, this.onRangeSelected);
                composerImpl4.updateRememberedValue(objRememberedValue4);
            }
            ProgressValue.timeChip(6, composerImpl4, (Function0) objRememberedValue4, "12h", zAreEqual4, this.expanded);
            List list = this.options;
            // True when options lacks the boxed rangeSeconds, so rangeSeconds 7200 with options
            // not containing 7200 gives true.
            boolean z = !list.contains(numBoxInt);
            float f = ChipDefaults.borderWidth;
            CompositionLocal compositionLocal = LocalColorScheme.defaultValue;
            // Chip colours come from the color scheme read from LocalColorScheme in the current
            // composition.
            SelectableChipColors chipColors = ChipDefaults.chipColors((androidx.compose.material3.ColorScheme) composerImpl.consume(compositionLocal), composerImpl, 3455);
            // Keyed on rangeSeconds and not on the two states, so a new range value rebuilds the
            // SelectionHandler.
            boolean zChanged = composerImpl.changed(this.rangeSeconds);
            Object objRememberedValue5 = composerImpl.rememberedValue();
            if (zChanged || objRememberedValue5 == composerKey) {
                objRememberedValue5 = new SelectionHandler(this.rangeSeconds, this.selectedState, this.unselectedState, 1);
                composerImpl.updateRememberedValue(objRememberedValue5);
            }
            // The chip content is created through ButtonComposable.composable with a fixed key and
            // carries rangeSeconds and options.
            ChipGroup.chipGroup(z, (Function0) objRememberedValue5, ButtonComposable.composable(1936071170, new ChipsContent(this.rangeSeconds, 2, list), composerImpl), null, this.expanded, null, null, chipColors, null, null, composerImpl, 384, 3816);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
