package unnamed;

import java.util.List;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.Job;
import kotlin.coroutines.Continuation;

/**
 * The page list, the value and collection all come straight from the upstream flow.
 */
public final class DelegatingFlow implements Flow, Flow2, Job2 {
    private final Job job;
    public final Flow upstream;

    @Override
    public final List getPages() {
        return this.upstream.getPages();
    }

    public DelegatingFlow(MutableStateFlow mutableStateFlow, JobHandle jobHandle) {
        this.upstream = mutableStateFlow;
        this.job = jobHandle;
    }

    @Override
    public final Flow2 buffer(BufferContext bufferContext, int i, BufferOverflow bufferOverflow) {
        // A capacity of 0, 1 or -2 combined with DROP_OLDEST returns this flow unchanged. Any
        // other capacity or overflow policy goes to CoroutineLauncher.fuse.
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
