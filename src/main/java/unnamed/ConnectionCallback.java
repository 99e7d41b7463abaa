package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * What a {@link BleConnection} runs when its link is lost or can't be set up (kind 0): it is no
 * longer connected or ready, and whoever waits for the connection is let go.
 */
public final class ConnectionCallback extends Lambda<Object> implements Function0<Object> {
    private final int kind;
    private final BleConnection connection;

    public ConnectionCallback(int kind, BleConnection connection) {
        super(0);
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public Object invoke() {
        connection.connected = false;
        connection.ready = false;
        if (connection.connectLatch != null) {
            connection.connectLatch.countDown();
        }
        return UnitValue.INSTANCE;
    }
}
