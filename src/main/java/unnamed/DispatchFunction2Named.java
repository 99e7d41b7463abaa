/*
 * Lets three field-style composables be called through the two-argument lambda shape. invoke casts
 * the first argument to Composer and null-checks the second, an Integer. It then passes the stored
 * name, the two Function1 callbacks and the content callback to one composable. Every call uses
 * flags from updateChangedFlags(3121). Kind 0 draws an option row, kind 1 a primary field, and any
 * other kind a secondary field.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2Named implements Function2 {
    public final int kind;
    public final String name;
    public final Function1 first;
    public final Function1 second;
    public final ActionCallback2 content;

    /**
     * The int before kind is accepted but not stored.
     */
    public DispatchFunction2Named(String name, Function1 first, Function1 second, ActionCallback2 content, int unused, int kind) { this.kind = kind; this.name = name; this.first = first; this.second = second; this.content = content; }

    @Override
    public Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        ((Integer) o2).getClass();
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                int bits = ComposeUtils.updateChangedFlags(3121);
                BoxingUtils.optionRow(name, first, second, content, composer, bits);
                return unit;
            }
            case 1: {
                int bits = ComposeUtils.updateChangedFlags(3121);
                ProgressValue.primaryField(name, first, second, content, composer, bits);
                return unit;
            }
            default: {
                int bits = ComposeUtils.updateChangedFlags(3121);
                ProgressValue.secondaryField(name, first, second, content, composer, bits);
                return unit;
            }
        }
    }

}
