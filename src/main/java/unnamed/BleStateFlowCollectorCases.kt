package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Out of the build: the cases of collectBleState (BleStateFlowCollector.kt) whose flows no code shows:
// two of the core API's four and both of the node-page API's (README).
suspend fun FlowCollector<Any?>.`collectBleStateCases`(variant: Int, value: Any?) {
   when(variant) {
      3 -> {
         emitAll((value as RnsBackendConnection).interfaceMonitor().interfaceErrorFlow());
      }

      4 -> {
         emitAll((value as RnsBackendConnection).interfaceMonitor().interfaceState());
      }

      8 -> {
         emitAll((value as RnsBackendConnection).settingsMonitor().enabledSetting());
      }

      9 -> {
         emitAll((value as RnsBackendConnection).settingsMonitor().visibleSetting());
      }
   }
}
