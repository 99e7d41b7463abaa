/*
 * Captures every argument of one SnackbarPanel.render call so the call can be replayed later with
 * a new Composer. invoke casts its first argument to the Composer and null-checks the second. It
 * forwards all captured fields unchanged except the flags, which are ORed with 1 and passed
 * through RecomposeFlags.update. It always returns the shared unit value.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

/**
 * Re-invokes the composable content with the captured arguments.
 */
public final class ParamsInvoker implements Invokable2 {
    public final Modifier modifier;
    public final Invokable2 firstContent;
    public final Invokable2 secondContent;
    public final Shape shape;
    public final long firstColor;
    public final long secondColor;
    public final long thirdColor;
    public final long fourthColor;
    public final Invokable2 options;
    public final int changedFlags;

    public ParamsInvoker(Modifier modifier, Invokable2 firstContent, Invokable2 secondContent, Shape shape,
            long firstColor, long secondColor, long thirdColor, long fourthColor, Invokable2 options,
            int changedFlags) {
        this.modifier = modifier;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.shape = shape;
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.fourthColor = fourthColor;
        this.options = options;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // changedFlags itself is final and never altered, so every replay starts from the same
        // captured flags.
        int updatedFlags = RecomposeFlags.update(this.changedFlags | 1);
        SnackbarPanel.render(modifier, firstContent, this.secondContent, shape, firstColor, secondColor, thirdColor,
                fourthColor, options, composer, updatedFlags);
        return UnitValue.INSTANCE;
    }
}
