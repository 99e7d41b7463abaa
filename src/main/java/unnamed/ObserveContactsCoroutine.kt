/*
 * Forwards one of three contact streams for the recipient to the collector, chosen by variant.
 * When the recipient is null, each variant emits a single fallback value instead: 0, an empty
 * list, or null.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

suspend fun observeContactsCoroutine(
    variant: Int,
    collector: FlowCollector<Any?>,
    it: Any?,
    contactRepository: ContactRepository
) {
    val selfId = it as Recipient?
    val flow: Flow<Any?> =
        when (variant) {
            0    -> if (selfId == null) flowOf(0)
            else contactRepository.getContactsData(selfId.hash)
            // Recent activity window is the last five minutes
            1    -> if (selfId == null) flowOf(emptyList<Any?>())
            else contactRepository.getRecentContactsData(
                selfId.hash,
                System.currentTimeMillis() - 300000L,
                System.currentTimeMillis()
            )
            else -> if (selfId == null) flowOf(null)
            else contactRepository.getContactKind(selfId.hash)
        }
    collector.emitAll(flow)
}
