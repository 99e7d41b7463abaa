package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * An interface card's enable switch (LambdaDispatcher 16): turns the interface [interfaceId] on
 * or off, with whether the Bluetooth permissions were held when the switch moved.
 */
class ScanTask(
    private val enabled: Boolean,
    private val viewModel: RepositoryHolder,
    private val blePermissionsGranted: Boolean,
    private val interfaceId: Long,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleInterface(interfaceId, enabled, blePermissionsGranted)
    }
}
