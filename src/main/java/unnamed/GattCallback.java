/*
 * Each callback reports by writing fields of the shared BleConnection instead of returning
 * anything: connected, ready, mtu, both characteristics, pendingWrites and busy. It also releases
 * connectLatch for a thread waiting on the connection. A failed or dropped link, a missing service
 * and a missing characteristic each invoke connectionCallback, so the connection learns that setup
 * stopped.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.io.IOException;

/**
 * The GATT events of a {@link BleConnection}: once connected it finds the Nordic UART Service,
 * switches notifications on, and the link is ready when the descriptor write is acknowledged.
 * Notified bytes go into the connection's pipe; an acknowledged write frees the next one.
 */
public final class GattCallback extends BluetoothGattCallback {
    private final BleConnection connection;

    public GattCallback(BleConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Only a successful connect goes on to discovery; ready stays false until the descriptor
        // write.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            connection.connected = true;
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            connection.connectionCallback.invoke();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattService service = gatt.getService(BleConnection.serviceUuid);
        if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
            Log.w("BleConnection", "Nordic UART Service not found (status " + status + ")");
            connection.connectionCallback.invoke();
            return;
        }
        // The peer's RX is the characteristic this side writes to, and its TX is the one that
        // notifies this side.
        connection.writeCharacteristic = service.getCharacteristic(BleConnection.rxUuid);
        connection.notifyCharacteristic = service.getCharacteristic(BleConnection.txUuid);
        if (connection.writeCharacteristic == null || connection.notifyCharacteristic == null) {
            connection.connectionCallback.invoke();
            return;
        }
        // This only enables delivery on the Android side; the peer starts notifying once its CCCD
        // is written below.
        gatt.setCharacteristicNotification(connection.notifyCharacteristic, true);
        BluetoothGattDescriptor cccd = connection.notifyCharacteristic.getDescriptor(BleConnection.cccdUuid);
        if (cccd == null) {
            // With no CCCD there is nothing to write, so the ready step runs at once as a success
            // with a null descriptor.
            onDescriptorWrite(gatt, null, BluetoothGatt.GATT_SUCCESS);
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(cccd);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The latch is released even when the write failed, so a waiter must check ready rather
        // than assume success.
        connection.ready = status == BluetoothGatt.GATT_SUCCESS;
        if (connection.connectLatch != null) {
            connection.connectLatch.countDown();
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The ATT header takes 3 bytes of each packet.
            connection.mtu = mtu - 3;
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Notifications from any other characteristic are ignored.
        if (value == null || !BleConnection.txUuid.equals(characteristic.getUuid())) {
            return;
        }
        try {
            connection.pipeOut.write(value);
            connection.pipeOut.flush();
        } catch (IOException e) {
            Log.w("BleConnection", "Received data dropped", e);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Runs on every write completion, whether or not it succeeded, so a failed write still
        // frees the next one.
        connection.pendingWrites.decrementAndGet();
        connection.busy.set(false);
    }
}
