package unnamed;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * The callers' name for kotlinx-coroutines builders. A trailing mask is the default-argument mask
 * of the library call: bit 1 leaves the first optional argument at its default, bit 2 the second,
 * bit 4 the third.
 */
public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    /** scope.launch(context, start, block). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2 block, int mask) {
        return BuildersKt.launch(scope,
                (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : start,
                block);
    }

    /** scope.launch(context, start, block), as launch (the library's default-argument form). */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2 block, int mask) {
        return launch(scope, context, start, block, mask);
    }

    /** scope.launch(context, start, block), as launch. */
    public static Job launchDefault(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2 block, int mask) {
        return launch(scope, context, start, block, mask);
    }

    /** runBlocking(context, block). */
    public static Object runBlocking(CoroutineContext context, Function2 block) throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    /** MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow). */
    public static MutableSharedFlow sharedFlow(int replay, int extraBufferCapacity, BufferOverflow onBufferOverflow,
            int mask) {
        return SharedFlowKt.MutableSharedFlow(
                (mask & 1) != 0 ? 0 : replay,
                (mask & 2) != 0 ? 0 : extraBufferCapacity,
                (mask & 4) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
    }

    /** The shared flow fused with a buffer or context (fuseSharedFlow). */
    public static Flow fuse(SharedFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return SharedFlowKt.fuseSharedFlow(flow, context, capacity, onBufferOverflow);
    }

    /** The offline map download screen (the route offline_map_download). */
    public static void launch(ActionCallback2 onNavigateBack, ActionCallback2 onDownloadComplete, Long updateRegionId, Modifier modifier, Composer composer, int changed) {
        RouteScreensKt.OfflineMapDownloadScreen(onNavigateBack, onDownloadComplete, updateRegionId, modifier, composer, changed);
    }

    /** ComposeLambdaContent 18's content (ComposeLambdaPieces.ValueRow). */
    public static void content(ValueHolder holder, kotlin.jvm.functions.Function0 onClick, androidx.compose.ui.Modifier modifier,
            androidx.compose.runtime.Composer composer, int changed) {
        ComposeLambdaPieces.ValueRow(holder, onClick, modifier, composer, changed);
    }
}
