package unnamed

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.ParcelUuid
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import network.columba.app.rns.host.usb.KotlinUSBBridge

/** An RNode heard in a Bluetooth scan. */
data class DiscoveredRNode(val name: String, val address: String, val type: BluetoothType)

data class RNodeWizardState(
    val connectionKind: DeviceKind? = null,
    val usbDevices: List<UsbDeviceInfo> = emptyList(),
    val selectedUsbDevice: UsbDeviceInfo? = null,
    val discoveredDevices: List<DiscoveredRNode> = emptyList(),
    val isPairing: Boolean = false,
    val pairingPin: String? = null,
    val pairingError: String? = null,
    val showPinEntry: Boolean = false,
    val statusMessage: String? = null,
    val errorMessage: String? = null,
    /** The TCP reachability test of a WiFi RNode's host and port (MultiTaskCoroutine 7). */
    val isValidatingTcp: Boolean = false,
    val tcpValidationSuccess: Boolean? = null,
    val tcpValidationError: String? = null,
    /** The WiFi RNode's address, and the radio chosen among those heard over Bluetooth. */
    val tcpHost: String = "",
    val tcpPort: String = "4242",
    val selectedBluetoothDevice: DiscoveredRNode? = null,
)

/**
 * The RNode wizard's device side: the USB device chosen and its permission, the USB link to the
 * radio, and the Bluetooth discovery of a radio put into pairing mode.
 */
class RNodeWizardViewModel(context: Context) : ViewModel() {
    private val appContext = context.applicationContext
    private val usbManager = appContext.getSystemService(Context.USB_SERVICE) as UsbManager
    private val bluetoothAdapter: BluetoothAdapter? =
        (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    private val bridge by lazy { KotlinUSBBridge(appContext) }

    val _uiState = MutableStateFlow(RNodeWizardState(usbDevices = bridge.getConnectedUsbDevices()))

    /** The wizard's state as the TCP reachability test updates it. */
    val state: MutableStateFlow<RNodeWizardState> get() = _uiState

    var pairingScanCallback: ScanCallback? = null

    /** How the last RNode found was heard (LE or BR/EDR), so it is bonded the same way. */
    var discoveredTransport: Int? = null
    var earlyScanCallback: ScanCallback? = null

    fun usbBridge(): KotlinUSBBridge = bridge

    fun setConnectionKind(kind: DeviceKind) {
        _uiState.update { it.copy(connectionKind = kind) }
    }

    /** Over USB the device list is read again, off the main thread; a device found is added once. */
    fun onConnectionKindChanged() {
        if (_uiState.value.connectionKind != DeviceKind.USB_SERIAL) return
        viewModelScope.launch(Dispatchers.IO) {
            val found = bridge.getConnectedUsbDevices()
            _uiState.update { state ->
                state.copy(usbDevices = state.usbDevices + found.filter { f -> state.usbDevices.none { it.deviceId == f.deviceId } })
            }
        }
    }

    fun selectUsbDevice(device: UsbDeviceInfo) {
        _uiState.update { it.copy(selectedUsbDevice = device, errorMessage = null) }
    }

    /** Asks Android for access to the device; the answer comes to [usbPermissionReceiver]. */
    fun requestUsbPermission(device: UsbDeviceInfo) {
        val usbDevice = usbManager.deviceList.values.firstOrNull { it.deviceId == device.deviceId }
        if (usbDevice == null) {
            _uiState.update { it.copy(errorMessage = "USB device not found") }
            return
        }
        if (usbManager.hasPermission(usbDevice)) {
            onUsbPermission(usbDevice, true)
            return
        }
        ContextCompat.registerReceiver(
            appContext,
            usbPermissionReceiver,
            IntentFilter(ACTION_USB_PERMISSION),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        val intent = Intent(ACTION_USB_PERMISSION).setPackage(appContext.packageName)
        usbManager.requestPermission(
            usbDevice,
            PendingIntent.getBroadcast(appContext, device.deviceId, intent, PendingIntent.FLAG_MUTABLE),
        )
    }

    private val usbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java) ?: return
            appContext.unregisterReceiver(this)
            onUsbPermission(device, intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
        }
    }

    // A granted device replaces its entry (a placeholder included) and becomes the selection.
    private fun onUsbPermission(device: UsbDevice, granted: Boolean) {
        if (!granted) {
            _uiState.update { it.copy(errorMessage = "USB permission denied") }
            return
        }
        val entry = bridge.getConnectedUsbDevices().firstOrNull { it.deviceId == device.deviceId } ?: return
        _uiState.update { state ->
            state.copy(
                usbDevices = state.usbDevices.map { if (it.deviceId == entry.deviceId) entry else it },
                selectedUsbDevice = entry,
                errorMessage = null,
            )
        }
    }

    fun connectUsb(device: UsbDeviceInfo): Boolean = bridge.connect(device.deviceId)

    fun sendCommand(data: ByteArray): Int = bridge.write(data)

    fun onUsbBluetoothPin(pin: String, signal: CompletableDeferred<String>) {
        Log.d(TAG, "Bluetooth PIN received from RNode over USB")
        _uiState.update { it.copy(pairingPin = pin, showPinEntry = false, statusMessage = "Enter PIN $pin when Android asks to pair") }
        signal.complete(pin)
    }

    private var classicDiscoveryRegistered = false

    @SuppressLint("MissingPermission")
    fun startClassicDiscovery() {
        val adapter = bluetoothAdapter ?: return
        if (!classicDiscoveryRegistered) ContextCompat.registerReceiver(
            appContext,
            classicDiscoveryReceiver,
            IntentFilter(BluetoothDevice.ACTION_FOUND),
            ContextCompat.RECEIVER_EXPORTED,
        )
        classicDiscoveryRegistered = true
        adapter.startDiscovery()
    }

    private val classicDiscoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java) ?: return
            onRNodeFound(device, BluetoothType.CLASSIC)
        }
    }

    /** Scans for the radio's Nordic UART service; the scan stops itself after 30 s. */
    @SuppressLint("MissingPermission")
    fun startBleDiscovery() {
        val scanner = bluetoothAdapter?.bluetoothLeScanner ?: return
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                onRNodeFound(result.device, BluetoothType.BLE)
            }
        }
        pairingScanCallback = callback
        _uiState.update { it.copy(statusMessage = "Scanning for RNode...") }
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(NUS_SERVICE_UUID)).build()
        scanner.startScan(listOf(filter), ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback)
        viewModelScope.launch { BleScanTimeout.pairingScanTimeout(this@RNodeWizardViewModel, scanner) }
    }

    // Radios advertise as "RNode ..."; a device heard twice is listed once. One first heard while
    // the radio is in pairing mode is bonded with: Android then asks for the PIN the radio showed.
    @SuppressLint("MissingPermission")
    private fun onRNodeFound(device: BluetoothDevice, type: BluetoothType) {
        val name = device.name ?: return
        if (!name.startsWith("RNode")) return
        if (_uiState.value.discoveredDevices.any { it.address == device.address }) return
        // The first commit's switch map over BluetoothType: case 2 is BLE.
        discoveredTransport = if (EnumSwitchMaps.WhenMappings[type.ordinal] == 2) BluetoothDevice.TRANSPORT_LE else BluetoothDevice.TRANSPORT_BREDR
        _uiState.update { it.copy(discoveredDevices = it.discoveredDevices + DiscoveredRNode(name, device.address, type)) }
        if (_uiState.value.isPairing && device.bondState != BluetoothDevice.BOND_BONDED) {
            ContextCompat.registerReceiver(appContext, bondStateReceiver, IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED)
            createBondWithTransport(this, device)
        }
    }

    /** Pairing ends when Android reports the radio bonded, or fails when bonding falls back to none. */
    private val bondStateReceiver = object : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java) ?: return
            val previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE)
            when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
                BluetoothDevice.BOND_BONDED ->
                    _uiState.update { it.copy(isPairing = false, pairingError = null, statusMessage = "Paired with ${device.name}") }
                BluetoothDevice.BOND_NONE -> if (previous == BluetoothDevice.BOND_BONDING) {
                    _uiState.update { it.copy(isPairing = false, pairingError = "Pairing with ${device.name} failed") }
                }
                else -> return
            }
            appContext.unregisterReceiver(this)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCleared() {
        if (classicDiscoveryRegistered) {
            appContext.unregisterReceiver(classicDiscoveryReceiver)
            runCatching { bluetoothAdapter?.cancelDiscovery() }
        }
        bridge.disconnect()
    }

    companion object {
        private const val TAG = "RNodeWizardVM"
        const val ACTION_USB_PERMISSION = "network.columba.app.USB_PERMISSION"
        /** The Nordic UART service an RNode offers over Bluetooth LE. */
        private val NUS_SERVICE_UUID = java.util.UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    }

    /** The stored interface the wizard edits (its id from the route); null when it adds one. */
    var editingInterfaceId: Long? = null

    fun updateFor(interfaceId: Long) {
        editingInterfaceId = interfaceId
    }

    /** An edited radio's connection as the wizard starts from it: its kind and, over WiFi, its address. */
    fun startFrom(stored: RNodeConfig) = _uiState.update {
        it.copy(
            connectionKind = when (stored.connectionMode) {
                "usb" -> DeviceKind.USB_SERIAL
                "tcp" -> DeviceKind.TCP_WIFI
                else -> DeviceKind.BLUETOOTH
            },
            tcpHost = stored.tcpHost, tcpPort = stored.tcpPort.toString(),
        )
    }

    /**
     * The wizard's LoRa values as it opens: those its route hands it (the TX power a radio setup just
     * wrote, which the route has no argument for), else those of the [stored] radio it edits.
     */
    fun loraForm(frequency: Long?, bandwidth: Int?, spreadingFactor: Int?, codingRate: Int?, txPower: Int?, stored: RNodeConfig?) = ContactListState(
        frequency = (frequency ?: stored?.frequency)?.toString().orEmpty(), bandwidth = (bandwidth?.toLong() ?: stored?.bandwidth)?.toString().orEmpty(),
        txPower = (txPower ?: stored?.txPower)?.toString().orEmpty(),
        spreadingFactor = (spreadingFactor ?: stored?.spreadingFactor)?.toString().orEmpty(),
        codingRate = (codingRate ?: stored?.codingRate)?.toString().orEmpty(),
    )

    /**
     * The RNode interface the wizard describes (its connection, the device chosen for it, the [lora]
     * values entered) as the interface editor's form, which the interface list's view model saves.
     * The device stays as the [stored] radio it edits has it when none is chosen.
     */
    fun interfaceForm(name: String, lora: ContactListState, stored: RNodeConfig?): ContactListState {
        val state = _uiState.value
        val bluetooth = state.selectedBluetoothDevice
        return lora.copy(
            name = name, type = "RNode", tcpHost = state.tcpHost, tcpPort = state.tcpPort,
            connectionMode = when (state.connectionKind) {
                DeviceKind.USB_SERIAL -> "usb"
                DeviceKind.TCP_WIFI -> "tcp"
                else -> if (bluetooth?.type == BluetoothType.BLE || (bluetooth == null && stored?.connectionMode == "ble")) "ble" else "classic"
            },
            targetDeviceName = when (state.connectionKind) {
                DeviceKind.USB_SERIAL -> state.selectedUsbDevice?.deviceName ?: stored?.targetDeviceName
                DeviceKind.TCP_WIFI -> null
                else -> bluetooth?.name ?: stored?.targetDeviceName
            }.orEmpty(),
        )
    }

    /** Tests whether a WiFi RNode's [host] answers on [port]; the result shows in the state. */
    fun validateTcpConnection(host: String, port: Int) {
        viewModelScope.launch { MultiTaskCoroutine(this@RNodeWizardViewModel, host, port, 7).invoke(this) }
    }
}
