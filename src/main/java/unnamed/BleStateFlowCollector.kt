package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// `variant` picks which flow of the connection is forwarded; the last variant treats `value` as a Boolean flag.
suspend fun FlowCollector<Any?>.`collectBleState`(variant: Int, value: Any?) {
   // Variants 0 to 21 cast `value` to RnsBackendConnection, so anything else there throws
   // ClassCastException; any other number, negative included, reaches the Boolean branch.
   when(variant) {
      0 -> {
         // emitAll returns only when the source flow completes, so for a flow that never completes
         // this call suspends until cancelled.
         emitAll((value as RnsBackendConnection).statusState());
      }

      1 -> {
         emitAll((value as RnsBackendConnection).interfaceMonitor().interfaceListFlow());
      }

      2 -> {
         emitAll((value as RnsBackendConnection).interfaceMonitor().interfaceStatsFlow());
      }

      3 -> {
         emitAll((value as RnsBackendConnection).interfaceMonitor().interfaceErrorFlow());
      }

      4 -> {
         emitAll((value as RnsBackendConnection).interfaceMonitor().interfaceState());
      }

      5 -> {
         emitAll((value as RnsBackendConnection).messageMonitor().messageListFlow());
      }

      6 -> {
         emitAll((value as RnsBackendConnection).messageMonitor().messageStatusFlow());
      }

      7 -> {
         emitAll((value as RnsBackendConnection).messageMonitor().messageEvents());
      }

      8 -> {
         emitAll((value as RnsBackendConnection).settingsMonitor().enabledSetting());
      }

      9 -> {
         emitAll((value as RnsBackendConnection).settingsMonitor().visibleSetting());
      }

      10 -> {
         emitAll((value as RnsBackendConnection).propagationMonitor().syncEvents());
      }

      11 -> {
         emitAll((value as RnsBackendConnection).bleMonitor().adapterState());
      }

      12 -> {
         emitAll((value as RnsBackendConnection).bleMonitor().scanningState());
      }

      13 -> {
         emitAll((value as RnsBackendConnection).bleMonitor().advertisingState());
      }

      14 -> {
         emitAll((value as RnsBackendConnection).bleMonitor().connectingState());
      }

      15 -> {
         emitAll((value as RnsBackendConnection).bleMonitor().connectedState());
      }

      16 -> {
         emitAll((value as RnsBackendConnection).bleMonitor().permissionState());
      }

      17 -> {
         emitAll((value as RnsBackendConnection).peerMonitor().peerFoundEvents());
      }

      18 -> {
         emitAll((value as RnsBackendConnection).peerMonitor().peerLostEvents());
      }

      19 -> {
         emitAll((value as RnsBackendConnection).peerMonitor().peerConnectedEvents());
      }

      20 -> {
         emitAll((value as RnsBackendConnection).peerMonitor().peerDisconnectedEvents());
      }

      21 -> {
         emitAll((value as RnsBackendConnection).peerMonitor().peerErrorEvents());
      }

      else -> {
         // A null `value` is accepted and counts as false; a non-null value that is not a Boolean
         // throws ClassCastException.
         val flag: Boolean? = value as Boolean?;
         // Exactly one value is emitted, true only for a true flag, then the function returns.
         emit((flag == true) as Any?);
      }
   }
}
