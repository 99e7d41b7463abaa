/*
 * Pairs a label with a Callback of kind 7, which is built at construction around the given
 * Function1.
 */
package unnamed;
import kotlin.jvm.functions.Function1;

public final class LabeledCallback {
    public final String label;
    public final Callback callback;

    public LabeledCallback(String label, Function1 function) { this.label = label; this.callback = new Callback(7, function); }

}
