package unnamed

import android.bluetooth.BluetoothAdapter
import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Asks Android to pair with the Bluetooth radio of a stored RNode interface (kind 1, the bond
 * dialog of the interface screen). Pairing needs the device's address, so a target stored by
 * name alone is only logged.
 */
class RequestBondCoroutine(
    private val host: RepositoryHolder,
    private val interfaceId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("unused") private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config = host.repository.getInterfaceById(interfaceId) as? RNodeConfig ?: return
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        val target = config.targetDeviceName
        if (!BluetoothAdapter.checkBluetoothAddress(target)) {
            Log.w("InterfaceManagement", "No Bluetooth address for $target; pair it from the RNode wizard")
            return
        }
        try {
            val started = adapter.getRemoteDevice(target).createBond()
            Log.d("InterfaceManagement", "Bond request for $target started: $started")
        } catch (e: SecurityException) {
            Log.e("InterfaceManagement", "Bluetooth permission missing for bonding", e)
        }
    }
}
