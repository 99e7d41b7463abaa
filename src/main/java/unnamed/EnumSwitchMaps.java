/*
 * Builds two lookup tables once, when the class loads, mapping each enum constant's ordinal to a
 * fixed case number from 1 to 3, so switches can branch on that number. WhenMappings covers
 * BluetoothType and FabPosSwitchMap covers DeviceKind. A slot left at 0 matches no case.
 */
package unnamed;

public abstract class EnumSwitchMaps {
    public static final int[] WhenMappings;
    public static final int[] FabPosSwitchMap;

    static {
        int[] bluetoothTypes = new int[BluetoothType.values().length];
        try {
            // A NoSuchFieldError for a constant absent at run time is swallowed, leaving that slot
            // at 0.
            bluetoothTypes[BluetoothType.CLASSIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            bluetoothTypes[BluetoothType.BLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            bluetoothTypes[BluetoothType.UNKNOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        WhenMappings = bluetoothTypes;
        int[] positions = new int[DeviceKind.values().length];
        try {
            positions[DeviceKind.TCP_WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            positions[DeviceKind.USB_SERIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            positions[DeviceKind.BLUETOOTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        FabPosSwitchMap = positions;
    }
}
