package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.math.MathKt;

import kotlinx.coroutines.CoroutineScope;

/** The callers' name for kotlin's roundToInt and the view model's viewModelScope. */
public final class KotlinHelpers {
    private KotlinHelpers() {
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
