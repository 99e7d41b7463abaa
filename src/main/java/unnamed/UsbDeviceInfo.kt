package unnamed

/** A USB device as the RNode screens list it; the ids are Android's. */
data class UsbDeviceInfo(
    val deviceId: Int,
    val vendorId: Int,
    val productId: Int,
    val deviceName: String,
    val manufacturerName: String?,
    val productName: String?,
    val serialNumber: String?,
    val driverType: String,
    val hasPermission: Boolean,
)
