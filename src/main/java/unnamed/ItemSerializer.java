/*
 * Serializes each ItemList element as a string. serialize casts the value to String and encodes
 * it, deserialize decodes a String back, and the descriptor gives the name unnamed.Item with the
 * STRING kind.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/** The serializer of one element of an ItemList (TypographySerializer): an item is written as its text. */
public final class ItemSerializer implements KSerializer {
    public static final ItemSerializer INSTANCE = new ItemSerializer();

    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("unnamed.Item", PrimitiveKind.STRING.INSTANCE);

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ItemSerializer() {
    }

    @Override
    public Object deserialize(Decoder decoder) {
        return decoder.decodeString();
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // The cast means each item must already be a String; any other value throws
        // ClassCastException here.
        encoder.encodeString((String) value);
    }
}
