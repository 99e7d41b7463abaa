package unnamed

/** The link an RNode is reached over. */
enum class DeviceKind { TCP_WIFI, USB_SERIAL, BLUETOOTH }
