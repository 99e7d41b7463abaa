package unnamed

/** How an RNode found in a Bluetooth scan is reached. */
enum class BluetoothType { CLASSIC, BLE, UNKNOWN }
