package unnamed;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The layout node's factory and setters from ComposeUiNode.Companion, under the names the node
 * emissions read (short ones in some files, long ones in others).
 */
public class ComposeSlots {

    public static final Function0 b = ComposeUiNode.Companion.getConstructor();
    public static final Function2 d = ComposeUiNode.Companion.getSetModifier();
    public static final Function2 e = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 f = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 g = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function1 h = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();

    public static final Function0 factory = b;
    public static final Function2 modifierSetter = d;
    public static final Function2 localMapSetter = e;
    public static final Function2 measurePolicySetter = f;
    public static final Function2 keyHashSetter = g;
    public static final Function1 nodeUpdater = h;

    protected ComposeSlots() {
    }
}
