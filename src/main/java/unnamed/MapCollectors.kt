package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collectors by index, one class for the several collections that hand each value to an
 * owner. 0-11: the map's flows (MapViewModelCoroutine); 9 takes the combined markers, the others
 * keep the latest value of their flow in the map's state.
 */
class StateCollector(private val target: Any?, private val index: Int) : FlowCollector<Any?> {
    // The index-first form other callers build it with.
    constructor(index: Int, target: Any?) : this(target, index)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (index) {
            9 -> {
                val viewModel = target as MapViewModel
                viewModel.uiStateFlow.value = viewModel.uiStateFlow.value.copy(markers = value as List<MapMarker>)
            }
            in 0..11 -> (target as MapViewModel).collected(index, value)
            18 -> (target as DownloadsViewModel).downloadsEnabled.value = value as Boolean
            else -> throw IllegalStateException("StateCollector case $index")
        }
    }
}

/**
 * The map's combine step: received locations, settings, announces, conversations and contacts
 * give the markers. A contact's own name comes first, then the conversation's name of the peer.
 */
class MapDataCombiner(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: MapViewModel,
) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) {
        val locations = values[0] as List<ReceivedLocation>
        val announces = values[2] as List<MapAnnounceLookup>
        val conversationNames = values[3] as Map<String, String>
        val contacts = values[4] as List<ContactRecord>
        val names = conversationNames + contacts.mapNotNull { c -> c.customNickname?.let { c.destinationHash to it } }
        collector.emit(MapMarkers.build(locations, announces, names, System.currentTimeMillis()))
    }
}
