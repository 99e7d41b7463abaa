/*
 * A Compose content lambda that takes a Composer and an Integer of changed flags and draws one of
 * three things, chosen by `kind` from the constructor used. The fields are shared across kinds and
 * hold different types in each. `first` is a Theme or a String, `block` is a Content or a String,
 * and `callback` is an ActionListener or an ActionCallback2. Kind 0 provides the theme and draws
 * content built by ContentFactory. Kind 1 delegates to ButtonRenderer.render and kind 2 to
 * TextRenderer.render. Every branch returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class DispatchingFunction2 implements Function2 {
    public final int kind;
    public final Object first;
    public final Object block;
    public final Object callback;
    public final long timestamp;
    public final boolean flag;

    /**
     * Kind 0: `first` must be a Theme, `block` a Content and `callback` an ActionListener, because
     * invoke casts them to these types.
     */
    public DispatchingFunction2(Theme first, long timestamp, boolean flag, Content block, ActionListener callback) {
        this.kind = 0;
        this.first = first;
        this.timestamp = timestamp;
        this.flag = flag;
        this.block = block;
        this.callback = callback;
    }

    /**
     * Kind 1: the text, timestamp, flag, callback and content are passed unchanged to
     * ButtonRenderer.render.
     */
    public DispatchingFunction2(String first, long timestamp, boolean flag, ActionCallback2 callback, Content block, int i) {
        this.kind = 1;
        this.first = first;
        this.timestamp = timestamp;
        this.flag = flag;
        this.callback = callback;
        this.block = block;
    }

    /**
     * Kind 2: here `block` holds a second String, not a Content, and invoke passes both strings to
     * TextRenderer.render.
     */
    public DispatchingFunction2(String first, String block, boolean flag, long timestamp, ActionCallback2 callback, int i) {
        this.kind = 2;
        this.first = first;
        this.block = block;
        this.flag = flag;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Theme theme = (Theme) this.first;
                long timestamp = this.timestamp;
                boolean flag = this.flag;
                Content content = (Content) this.block;
                ActionListener listener = (ActionListener) this.callback;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                // The low two bits of the changed flags decide whether this call may skip. For
                // example, p2 = 2 gives changed = false and flags = 0, so the composer may skip.
                // p2 = 3 gives changed = true and flags = 1.
                boolean changed = (intValue & 3) != 2;
                int flags = intValue & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(changed, flags)) {
                    // The fixed integer key identifies this composable lambda's group across
                    // recompositions. The theme is provided through the local, so the content
                    // built by ContentFactory reads it.
                    EspUtils.show(ThemeLocals.localTheme.provides(theme), ButtonComposable.composableLambda(1260045569, new ContentFactory(timestamp, flag, content, listener), composerImpl), composerImpl, 56);
                } else {
                    // When the composer decides to skip, skipToGroupEnd keeps what was emitted
                    // last time in place of redrawing it.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String text = (String) this.first;
                ActionCallback2 callback = (ActionCallback2) this.callback;
                Content content = (Content) this.block;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                ButtonRenderer.render(text, this.timestamp, this.flag, callback, content, composer, ComposeUtils.updateChangedFlags(7));
                return Unit.INSTANCE;
            }
            default: {
                String text = (String) this.first;
                String label = (String) this.block;
                ActionCallback2 callback = (ActionCallback2) this.callback;
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                // Same pattern as kind 1, but with flags from updateChangedFlags(55) and the
                // arguments in TextRenderer's order.
                TextRenderer.render(text, label, this.flag, this.timestamp, callback, composer, ComposeUtils.updateChangedFlags(55));
                return Unit.INSTANCE;
            }
        }
    }
}
