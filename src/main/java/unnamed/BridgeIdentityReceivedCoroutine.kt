package unnamed

import kotlinx.coroutines.CoroutineScope
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge

// Variant 0 reports the identity with `false`, every other variant with `true`.
suspend fun CoroutineScope.`bridgeIdentityReceived`(variant: Int, address: String, identityHex: String, bridge: KotlinBLEBridge) {
   when(variant) {
      // The handler runs directly in the calling coroutine; nothing here launches or switches
      // dispatchers.
      0 -> bridge.handleIdentityReceived(address, identityHex, false);
      else -> bridge.handleIdentityReceived(address, identityHex, true);
   }
}
