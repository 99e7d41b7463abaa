/*
 * Runs one of eighteen coroutine bodies for a MapViewModel, chosen by the index fixed at
 * construction; any other index takes the last branch. Most branches collect a telemetry,
 * location, sharing or settings flow into a StateCollector, and one branch combines five flows
 * into a single collector. The rest are one-shot actions: refreshing contacts, editing the
 * settings data store, turning sharing on, loading the default map region, and triggering or
 * disabling telemetry. All state read or written lives in the wrapped MapViewModel, so instances
 * hold nothing but that reference and the index.
 */
package unnamed

import android.util.Log
import androidx.datastore.preferences.core.edit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import network.columba.app.service.LocationSharingManager
import network.columba.app.service.TelemetryCollectorManager

/**
 * Suspend function object whose whole behaviour is picked by index; the same class serves every
 * launched body.
 */
public class MapViewModelCoroutine
constructor(private val locations: MapViewModel,
            private val index: Int) : suspend (CoroutineScope) -> Unit {

  // Java callers pass the continuation slot of a coroutine lambda, always null.
  constructor(locations: MapViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, index: Int) : this(locations, index)

  // The scope argument is ignored; every branch works only through the view model.
  override suspend fun invoke(scope: CoroutineScope) = run()

  public suspend fun run() {
    // Indices 0 to 17 map to fixed branches. Any other value, negative or larger, falls through to
    // else and turns telemetry off.
    when (index) {
      0    -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        // Collecting a flow suspends here until the flow completes or the coroutine is cancelled.
        // The same holds for the other collecting branches, so each of these launches stays active
        // while it is collecting.
        telemetryCollectorManager.collectorAddress.collect(StateCollector(locations, 1))
      }

      1    -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        telemetryCollectorManager.isEnabled.collect(StateCollector(locations, 2))
      }

      2    -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        telemetryCollectorManager.isRequestEnabled.collect(StateCollector(locations, 3))
      }

      3    -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        telemetryCollectorManager.isSending.collect(StateCollector(locations, 4))
      }

      4    -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        telemetryCollectorManager.isRequesting.collect(StateCollector(locations, 5))
      }

      5    -> {
        val locationRepository = locations.locationRepository
        locationRepository.sharingEvents.collect(StateCollector(locations, 0))
      }

      6    -> {
        val locationSharingManager: LocationSharingManager = locations.locationSharingManager
        locationSharingManager.updates().collect(StateCollector(locations, 6))
      }

      7    -> {
        val locationSharingManager: LocationSharingManager = locations.locationSharingManager
        locationSharingManager.statusFlow.collect(StateCollector(locations, 7))
      }

      8    -> {
        val settingsRepository = locations.settingsRepository
        settingsRepository.preferenceFlow.collect(StateCollector(locations, 8))
      }

      9    -> {
        // The same array goes both to FlowArrayFactory and to combineInto, so its order (received
        // locations, settings, announces, conversations, trusted peers) is the order the combiner
        // receives values in. Each observeTables source emits again when one of its listed tables
        // changes.
        val flows = arrayOf(DatabaseFlows.observeTables(locations.receivedLocationDao
                                                    .database, arrayOf("received_locations"), RelayConfig(9)),
                            locations.settingsStateFlow,
                            DatabaseFlows.observeTables(locations.announceDao
                                                    .database, arrayOf(
                                                   "announces", "peer_icons", "received_locations"),
                                                        ByteFormatter(7)),
                            DatabaseFlows.observeTables(locations.conversationDao
                                                    .source, arrayOf("conversations"), ConversationsQuery(19)),
                            locations.trustedPeersFlow)
        // Combines the five flows and hands every combined result to the collector
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
          CoroutineActive.combineInto(continuation,
                                      StateCollector(locations, 9),
                                      FlowArrayFactory(flows, 0),
                                      MapDataCombiner(null, locations),
                                      flows)
        }
      }

      10   -> {
        val locationRepository = locations.locationRepository
        locationRepository.isSharing.collect(StateCollector(locations, 10))
      }

      11   -> {
        val locationRepository = locations.locationRepository
        locationRepository.activeSessions.collect(StateCollector(locations, 11))
      }

      12   -> {
        // If the first refresh leaves contacts empty, the branch waits 5000 ms (5 s) and refreshes
        // once more. The second result is not checked.
        locations.refreshContacts()
        if (locations.uiStateFlow.value.contacts.isNotEmpty()) {
          return
        }
        // Nothing loaded yet: try once more after a short wait
        delay(5000L)
        locations.refreshContacts()
      }

      13   -> {
        // Writes to the settings data store in a single edit transaction on the repository's
        // context.
        SettingsProvider.dataStore(locations.settingsRepository
                                                  .context).edit(SettingsEditAction(2, 8, null))
      }

      14   -> {
        val settingsRepository = locations.settingsRepository
        // The flag is cleared and the manager activated before the refresh, so the refreshed
        // sharing state reflects both changes.
        settingsRepository.setFlagTwentyEight(false)
        locations.locationSharingManager.setActive(true)
        locations.refreshSharingState()
      }

      15 -> {
        val uiState              = locations.regionRepository.getDefaultRegion()
        // Zoom is clamped to 2.0..14.0, so a stored 16.5 becomes 14.0 and 1.0 becomes 2.0. With no
        // default region the center is null, which clears any earlier defaultCenter.
        val center               = if (uiState != null) MapCenter(uiState.latitude, uiState.longitude, MathUtils.clamp(uiState.zoom, 2.0, 14.0)) else null
        // update applies the copy atomically and reruns the lambda if another writer changed the
        // state meanwhile.
        locations.uiStateFlow.update { it.copy(defaultCenter = center) }
        if (uiState != null) {
          // Logged only when a region was found.
          Log.d("MapViewModel", "Default region loaded: " + uiState.name + " at " + uiState.latitude + ", " + uiState.longitude)
        }
      }

      16 -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        // One-off request that does not wait on any collector.
        telemetryCollectorManager.requestTelemetryNow()
      }

      17 -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        telemetryCollectorManager.sendTelemetryNow()
      }

      else -> {
        val telemetryCollectorManager: TelemetryCollectorManager = locations.telemetryCollectorManager
        // Reached by index 18 or any other index outside 0 to 17.
        telemetryCollectorManager.setEnabled(false)
      }
    }
  }

}
