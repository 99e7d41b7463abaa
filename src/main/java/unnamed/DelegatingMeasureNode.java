package unnamed;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.changelist.OperationErrorContext;
import androidx.compose.runtime.changelist.Operations;
import androidx.compose.runtime.changelist.OperationsDebugStringFormattable;

/**
 * Compose runtime's ChangeList: the pending changes are applied through the single Operations it owns.
 */
public final class DelegatingMeasureNode extends OperationsDebugStringFormattable {
    public final Operations measureDelegate = new Operations();

    public final void measure(Applier node, SlotWriter context, RememberManager ref, OperationErrorContext sink) {
        this.measureDelegate.executeAndFlushAllPendingOperations(node, context, ref, sink);
    }

    /** The base's debug text, handed on to the operations (the runtime's ChangeList also hands on to them). */
    @Override
    public final String toDebugString(String linePrefix) {
        return this.measureDelegate.toDebugString(linePrefix);
    }
}
