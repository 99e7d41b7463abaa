/*
 * Suspending wrappers that pass a connect request, with its retry count and MTU, to the bridge's
 * connect or the handler's connectDevice.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import network.columba.app.rns.host.ble.bridge.KotlinBLEBridge

suspend fun KotlinBLEBridge.connectDeviceCoroutine(connectRequest: ConnectRequest, maxRetries: Int, mtu: Int) {
  connect(connectRequest.address, maxRetries, mtu)
}

suspend fun GattOperationHandler.connectDeviceOnServerCoroutine(device: BluetoothDevice, maxRetries: Int, mtu: Int) {
  connectDevice(device, maxRetries, mtu)
}
