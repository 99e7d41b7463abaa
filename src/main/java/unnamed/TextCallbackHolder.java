package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

/** A button's label or a bar's title (kind 20, ComposeLambdaContent 22 and the plain labels): the text it was built with. */
public final class TextCallbackHolder implements Function3<Object, Composer, Integer, Object>, Function2<Composer, Integer, Object> {
    public final String text;
    public final int kind;

    public TextCallbackHolder(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object rowScope, Composer composer, Integer changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute((changed & 17) != 16, changed & 1)) {
            // Every parameter but the text takes its default: the mask counts the full Text list, the style at bit 17.
            gu6.b(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Composer composer, Integer changed) {
        return invoke(null, composer, changed);
    }
}
