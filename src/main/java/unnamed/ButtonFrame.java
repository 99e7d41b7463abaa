package unnamed;

import java.io.IOException;

import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ValueType;

/** Static helpers that several classes call under this one name. */
public final class ButtonFrame {

    private ButtonFrame() {
    }

    /**
     * The display name in a peer's announce data: a msgpack array whose first element is the
     * name (bytes or text, nil for none), or the plain UTF-8 name that older peers send.
     */
    public static String parseDisplayName(byte[] appData) throws IOException {
        int topByte = appData[0] & 0xFF;
        if (!(0x90 <= topByte && topByte <= 0x9F || topByte == 0xDC)) {
            return new String(appData, TextEncodings.UTF_8);
        }
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(appData);
        if (unpacker.unpackArrayHeader() < 1) {
            return null;
        }
        MessageFormat format = unpacker.getNextFormat();
        if (format.getValueType() == ValueType.BINARY) {
            return new String(unpacker.readPayload(unpacker.unpackBinaryHeader()), TextEncodings.UTF_8);
        }
        if (format.getValueType() == ValueType.STRING) {
            return unpacker.unpackString();
        }
        return null;
    }
}
