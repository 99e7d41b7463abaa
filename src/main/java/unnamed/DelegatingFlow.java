/*
 * Presents a MutableStateFlow as a read-only StateFlow: value, replay cache and collection all
 * forward to upstream, and the Job given at construction is only stored. fuse returns this same
 * flow for the buffer requests it can absorb and hands every other request to
 * CoroutineLauncher.fuse.
 */
package unnamed;

import java.util.List;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.internal.FusibleFlow;
import kotlin.coroutines.CoroutineContext;

public final class DelegatingFlow implements StateFlow, FusibleFlow, CancellableFlow {
    private final Job job;
    public final StateFlow upstream;

    @Override
    public final List getReplayCache() {
        return this.upstream.getReplayCache();
    }

    public DelegatingFlow(MutableStateFlow mutableStateFlow, Job jobHandle) {
        this.upstream = mutableStateFlow;
        this.job = jobHandle;
    }

    @Override
    public final Flow fuse(CoroutineContext bufferContext, int i, BufferOverflow bufferOverflow) {
        // Returns this only when capacity is 0, 1 or -2 and overflow is DROP_OLDEST. For example,
        // capacity 1 with DROP_OLDEST stays here, while capacity 5, capacity -1 or SUSPEND goes to
        // CoroutineLauncher.fuse.
        if (((i < 0 || i >= 2) && i != -2) || bufferOverflow != BufferOverflow.DROP_OLDEST) {
            return CoroutineLauncher.fuse(this, bufferContext, i, bufferOverflow);
        }
        return this;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return this.upstream.collect(flowCollector, continuation);
    }

    @Override
    public final Object getValue() {
        return this.upstream.getValue();
    }
}
