package unnamed;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.animation.ContentTransform;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Compose calls the screens make under this name: rememberComposableLambda (O, composable,
 * composableLambda), material3 buttons in shortened forms whose dropped parameters are always
 * defaults (g Button, m OutlinedButton, p, iconButton and textButton TextButton; the changed flags
 * and default mask keep the numbering of the full ten-parameter button), and togetherWith; also
 * kotlin's roundToInt, which the placement code reaches here.
 */
public final class ButtonComposable {

    private ButtonComposable() {
    }

    public static ComposableLambda O(int key, Object block, Composer composer) {
        return wu3.O(key, block, composer);
    }

    public static ComposableLambda composable(int key, Object block, Composer composer) {
        return wu3.O(key, block, composer);
    }

    public static ComposableLambda composableLambda(int key, Object block, Composer composer) {
        return wu3.O(key, block, composer);
    }

    public static void g(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors, ButtonElevation elevation,
            BorderStroke border, PaddingValues contentPadding, Function3 content, Composer composer, int changed, int defaults) {
        wu3.g(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, content, composer, changed, defaults);
    }

    public static void m(Function0 onClick, Modifier modifier, boolean enabled, Object unused1, Object unused2, Object unused3,
            Object unused4, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.OutlinedButton(onClick, modifier, enabled, null, null, null, null, null, null, content, composer, changed, defaults);
    }

    public static void p(Function0 onClick, Modifier modifier, boolean enabled, Object unused1, Object unused2, Object unused3,
            Function3 content, Composer composer, int changed, int defaults) {
        wu3.p(onClick, modifier, enabled, unused1, unused2, unused3, content, composer, changed, defaults);
    }

    public static void iconButton(Function0 onClick, Modifier modifier, boolean enabled, Object unused1, Object unused2, Object unused3,
            Function3 content, Composer composer, int changed, int defaults) {
        wu3.p(onClick, modifier, enabled, unused1, unused2, unused3, content, composer, changed, defaults);
    }

    public static void textButton(Function0 onClick, Modifier modifier, boolean enabled, Object unused1, Object unused2,
            PaddingValues contentPadding, Function3 content, Composer composer, int changed, int defaults) {
        ButtonKt.TextButton(onClick, modifier, enabled, null, null, null, null, contentPadding, null, content, composer, changed, defaults);
    }

    public static ContentTransform combine(EnterTransition enter, ExitTransition exit) {
        return AnimatedContentKt.togetherWith(enter, exit);
    }

    /** lifecycle's viewModelScope, which the code reaches under three names. */
    public static CoroutineScope viewModelScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope coroutineScope(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static CoroutineScope scopeOf(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    /** The onboarding screen (the start route), with the activity's onboarding view model. */
    public static void button(ArgCallback onComplete, ActionCallback2 onSkip, Modifier modifier, Object viewModel, Composer composer, int changed) {
        OnboardingContentKt.OnboardingRoute(onComplete, onSkip, modifier, composer, changed);
    }

    /** The blocked users screen (the route blocked_users). */
    public static void simpleScreen(ActionCallback2 onNavigateBack, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.BlockedUsersScreen(onNavigateBack, modifier, composer, changed);
    }

    /** kotlinx-coroutines' launch with its defaults (mask 3: the context and the start not given). */
    public static kotlinx.coroutines.Job launchCoroutine(CoroutineScope scope, kotlin.coroutines.CoroutineContext context,
            kotlinx.coroutines.CoroutineStart start, kotlin.jvm.functions.Function2 block, int mask) {
        return CoroutineLauncher.launch(scope, context, start, block, mask);
    }
}
