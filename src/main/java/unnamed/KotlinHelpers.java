package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.math.MathKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Static helpers that the code calls under this name: lifecycle's viewModelScope and the Kotlin
 * standard library's roundToInt.
 */
public final class KotlinHelpers {
    private KotlinHelpers() {
    }

    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
