/*
 * Captures the four arguments of timedContent so that a content function can be passed around and
 * later called with only a composer.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** The content DispatchingFunction2 kind 0 draws under its theme: the timed, tappable content. */
public final class ContentFactory implements Function2<Composer, Integer, Object> {
    private final long timestamp;
    private final boolean enabled;
    private final Content content;
    private final ActionListener listener;

    public ContentFactory(long timestamp, boolean enabled, Content content, ActionListener listener) {
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public Object invoke(Composer composer, Integer changed) {
        // Passes 0 instead of the caller's changed bits, so timedContent compares its arguments
        // itself rather than trusting the caller's.
        DispatchingFunction2ScreensKt.timedContent(timestamp, enabled, content, listener, composer, 0);
        return kotlin.Unit.INSTANCE;
    }
}
