/*
 * Plugs an RNodeRadio in as a USB serial device and runs the wizard's Bluetooth pairing steps
 * directly on the test thread. This leaves the radio in pairing mode and its reported PIN in the
 * view model state. The rest plays Android's part through broadcasts: a discovery result for a
 * device named as an RNode, then a bond-state change, each delivered by idling the main looper.
 */
package unnamed

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usbserial.RNodeRadio
import usbserial.SerialPeers

/** The wizard puts an RNode on the USB cable into Bluetooth pairing mode, shows the PIN it reports and bonds with it. */
@RunWith(RobolectricTestRunner::class)
class RNodePairingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val name = "/dev/bus/usb/001/007"

    /**
     * Detaching after each test frees the device path for the next attach.
     */
    @After
    fun unplug() = SerialPeers.detach(name)

    @Test
    fun pinReportedByTheRadioIsShownWithoutManualEntry() = runBlocking {
        val radio = RNodeRadio(firmware = byteArrayOf(1))
        val device = UsbDevice.Builder(name, 0x10C4, 0xEA60, 0, 0, 0, "maker", "radio", "1.0", arrayOf(), "1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() {
                override fun getSerial(packageName: String?) = "1"
            })
        // The device is added with permission already granted, so the wizard can open it without
        // asking.
        shadowOf(context.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(device, true)
        SerialPeers.attach(name, radio)
        val vm = RNodeWizardViewModel(context)
        val info = UsbDeviceInfo(device.deviceId, 0x10C4, 0xEA60, name, null, null, null, "CP210x", true)

        // The coroutine's steps run on the test thread; the assertions below read the state they
        // left.
        BluetoothPairingCoroutine(vm, info).invokeSuspend(null)

        val state = vm._uiState.value
        assertTrue(radio.bluetoothPairing)
        assertEquals("123456", state.pairingPin)
        // The PIN came from the radio, so no entry field is offered.
        assertFalse(state.showPinEntry)
        assertTrue(state.isPairing)

        // The radio in pairing mode is heard by the discovery and bonded with; Android reports the bond.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val rnode = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66")
        shadowOf(rnode).setName("RNode 1A2B")
        // setCreatedBond(true) makes the shadow's createBond succeed, so the bond state reads
        // BONDED once the found broadcast is handled.
        shadowOf(rnode).setCreatedBond(true)
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, rnode))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BluetoothDevice.BOND_BONDED, rnode.bondState)
        context.sendBroadcast(
            Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, rnode)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING),
        )
        shadowOf(Looper.getMainLooper()).idle()
        // The change from BONDING to BONDED ends pairing and sets a status message built from the
        // device's name.
        assertFalse(vm._uiState.value.isPairing)
        assertEquals("Paired with RNode 1A2B", vm._uiState.value.statusMessage)
        // Closes the wizard's USB serial link before the radio is detached after the test.
        vm.usbBridge().disconnect()
    }
}
