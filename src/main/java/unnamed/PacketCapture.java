package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the most recent packets seen while capturing is on, for debugging: the packet callback
 * (SwitchFunction case 3) counts every packet and keeps the newest 32 in buffer.
 */
public final class PacketCapture {
    public final AtomicBoolean capturing = new AtomicBoolean(false);
    public final AtomicInteger capturedCount = new AtomicInteger(0);
    public final Object bufferLock = new Object();
    public final SimpleDeque<byte[]> buffer = new SimpleDeque<>();

    public void start() {
        capturing.set(true);
    }

    public void stop() {
        capturing.set(false);
    }

    /** Empties the ring and resets the count. */
    public void clear() {
        synchronized (bufferLock) {
            buffer.clear();
        }
        capturedCount.set(0);
    }

    /** The kept packets, oldest first. */
    public List<byte[]> packets() {
        synchronized (bufferLock) {
            return buffer.toList();
        }
    }
}
