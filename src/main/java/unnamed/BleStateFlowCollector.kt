/*
 * Bridges a numbered choice to one stream of a backend connection. The matching branch hands the
 * chosen flow to emitAll, which re-emits every item into this collector and suspends until that
 * flow completes or the coroutine is cancelled. Only the fallback branch emits exactly one item
 * and returns at once.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// `variant` picks which flow of the connection is forwarded; the last variant treats `value` as a Boolean flag.
suspend fun FlowCollector<Any?>.`collectBleState`(variant: Int, value: Any?) {
   // Variants 0 to 21 (but 3, 4, 8 and 9, set aside) cast `value` to RnsBackendConnection, so anything else there throws
   // ClassCastException; any other number, negative included, reaches the Boolean branch.
   when(variant) {
      // Variants 0 to 2 read the connection itself or its core part.
      0 -> {
         emitAll((value as RnsBackendConnection).state);
      }

      1 -> {
         emitAll((value as RnsBackendConnection).core.statusFlow);
      }

      2 -> {
         emitAll((value as RnsBackendConnection).core.compressionPresetFlow);
      }

      // Variants 5 to 7 forward flows from the lxmf part.
      5 -> {
         emitAll((value as RnsBackendConnection).lxmf.incomingMessages);
      }

      6 -> {
         emitAll((value as RnsBackendConnection).lxmf.deliveryStatus);
      }

      7 -> {
         emitAll((value as RnsBackendConnection).lxmf.propagationState);
      }

      10 -> {
         emitAll((value as RnsBackendConnection).telemetry.locationTelemetry);
      }

      // Variants 11 to 16 read the telephony part, and 17 to 21 the transportAdmin part.
      11 -> {
         emitAll((value as RnsBackendConnection).telephony.callState);
      }

      12 -> {
         emitAll((value as RnsBackendConnection).telephony.remoteIdentity);
      }

      13 -> {
         emitAll((value as RnsBackendConnection).telephony.isMuted);
      }

      14 -> {
         emitAll((value as RnsBackendConnection).telephony.isSpeakerOn);
      }

      15 -> {
         emitAll((value as RnsBackendConnection).telephony.isPttMode);
      }

      16 -> {
         emitAll((value as RnsBackendConnection).telephony.isPttActive);
      }

      17 -> {
         emitAll((value as RnsBackendConnection).transportAdmin.interfaceStatusChanged);
      }

      18 -> {
         emitAll((value as RnsBackendConnection).transportAdmin.bleConnections);
      }

      19 -> {
         emitAll((value as RnsBackendConnection).transportAdmin.debugInfo);
      }

      20 -> {
         emitAll((value as RnsBackendConnection).transportAdmin.interfaceStatus);
      }

      21 -> {
         emitAll((value as RnsBackendConnection).transportAdmin.reactionReceived);
      }

      else -> {
         // A null value passes this cast, while any other non-Boolean throws ClassCastException.
         val flag: Boolean? = value as Boolean?;
         // Null and false both emit false and only true emits true, so variant 99 with null yields
         // a single false.
         emit((flag == true) as Any?);
      }
   }
}
