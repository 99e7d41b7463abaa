/*
 * Holds the state of one BLE GATT link in shared fields, which the two callback objects can reach
 * because they are built with a reference to this object. The constructor only resolves the
 * adapter from the system BluetoothManager. close tears down the GATT handle and resets the link
 * fields, so the object again reads as not connected and not ready.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BLE GATT connection using the Nordic UART Service UUIDs.
 */
public final class BleConnection {

    public static final UUID serviceUuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID rxUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID txUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public final BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;

    public volatile boolean connected;
    public volatile boolean ready;
    public volatile boolean closing;

    public int mtu = 20;

    public volatile CountDownLatch connectLatch;

    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final ReentrantLock lock = new ReentrantLock();

    public final AtomicInteger pendingWrites = new AtomicInteger(0);

    public final PipedOutputStream pipeOut = new PipedOutputStream();
    /**
     * Connected to pipeOut at construction: bytes written to pipeOut are read back from pipeIn,
     * with up to 8192 bytes buffered.
     */
    public final PipedInputStream pipeIn = new PipedInputStream(pipeOut, 8192);

    public final ConnectionCallback connectionCallback = new ConnectionCallback(0, this);
    public final GattCallback gattCallback = new GattCallback(this);

    public BleConnection(Context context, String address) throws IOException {
        this.context = context;
        final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = manager.getAdapter();
    }

    public final void close() {
        // An exception from disconnect or close is logged and swallowed, so the field reset below
        // still runs.
        try {
            if (gatt != null) {
                gatt.disconnect();
            }
            if (gatt != null) {
                gatt.close();
            }
        } catch (Exception e) {
            Log.w("BleConnection", "Error closing GATT", e);
        }
        // Cleared after the try block, so even a failed close leaves gatt null and a later close
        // skips both calls.
        gatt = null;

        writeCharacteristic = null;
        notifyCharacteristic = null;
        connected = false;
        ready = false;
        closing = false;
    }
}
