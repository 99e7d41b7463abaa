/*
 * Adapts three composables to the two-argument lambda shape. invoke takes the Composer and an
 * Integer of changed flags, and forwards the stored name, tag and two callbacks to one composable
 * chosen by kind: 0 draws an info card, 1 a confirm dialog, and any other kind a header section.
 * The incoming Integer is only null-checked; the flags passed on come from updateChangedFlags with
 * fixed values.
 */
package unnamed;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2 {
    public final int kind;
    public final String name;
    public final String tag;
    public final ActionCallback2 content;
    public final ActionCallback2 footer;

    /**
     * The int before kind is accepted but not stored.
     */
    public DispatchFunction2(String name, String tag, ActionCallback2 content, ActionCallback2 footer, int unused, int kind) { this.kind = kind; this.name = name; this.tag = tag; this.content = content; this.footer = footer; }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                int bits = ComposeUtils.updateChangedFlags(1);
                CardComposable.infoCard(name, tag, content, footer, composer, bits);
                return unit;
            }
            case 1: {
                int bits = ComposeUtils.updateChangedFlags(1);
                DialogComposables.confirmDialog(name, tag, content, footer, composer, bits);
                return unit;
            }
            default: {
                // The header section gets flags built from 3079, where the other two branches use
                // 1.
                int bits = ComposeUtils.updateChangedFlags(3079);
                SectionComposables.headerSection(name, tag, content, footer, composer, bits);
                return unit;
            }
        }
    }

}
