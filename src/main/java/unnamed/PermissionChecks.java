package unnamed;

import org.json.JSONObject;

/** Which stored interfaces can only run with the Bluetooth permissions granted. */
public final class PermissionChecks {
    private PermissionChecks() {
    }

    /**
     * True for the Bluetooth LE interface, and for an RNode reached over Bluetooth ("ble" or
     * "classic", the default mode); USB and WiFi RNodes need no Bluetooth.
     */
    public static boolean needsBlePermission(InterfaceRecord record) {
        switch (record.type) {
            case "AndroidBLE":
                return true;
            case "RNode": {
                String mode;
                try {
                    mode = new JSONObject(record.configJson).optString("connection_mode", "classic");
                } catch (Exception e) {
                    mode = "classic";
                }
                return mode.equals("ble") || mode.equals("classic");
            }
            default:
                return false;
        }
    }
}
