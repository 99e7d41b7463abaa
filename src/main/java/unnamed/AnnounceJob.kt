/*
 * Runs one of two suspend blocks chosen by caseIndex. Each secondary constructor packs its values
 * into captures in a fixed order, and invoke casts them back by index. The completion argument is
 * ignored. Any case other than 4 or 5 throws IllegalStateException when the block runs, not when
 * it is built.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend blocks by index. 5: the browser's page request that carries form data
 * (BrowserViewModel.showCachedPage). 4: the announces just stored, handed on to the protocol's
 * announce flow (NativeAnnounceHandler).
 */
class AnnounceJob private constructor(
    private val caseIndex: Int,
    private val captures: Array<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The captures order is viewModel, destinationHash, path, formData, requestId.
     */
    constructor(
        viewModel: BrowserViewModel,
        destinationHash: String,
        path: String,
        formData: String,
        requestId: Int,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        caseIndex: Int,
    ) : this(caseIndex, arrayOf(viewModel, destinationHash, path, formData, requestId))

    constructor(
        caseIndex: Int,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        protocol: NativeReticulumProtocol,
    ) : this(caseIndex, arrayOf<Any?>(protocol))

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            // Drains whatever the store holds in the scope this block runs in.
            4 -> (captures[0] as NativeReticulumProtocol).announceStore.emitPending()
            // PageFetchCoroutine takes requestId (index 4) before formData (index 3), so its
            // argument order differs from the captures order.
            5 -> PageFetchCoroutine(1, captures[0] as BrowserViewModel, captures[1] as String, captures[2] as String,
                captures[4] as Int, captures[3] as String).run()
            else -> throw IllegalStateException("AnnounceJob case $caseIndex")
        }
    }
}
