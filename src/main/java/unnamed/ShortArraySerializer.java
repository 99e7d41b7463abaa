/*
 * Serializes UnsignedShortArray as a run of inline short elements. writeElements encodes each
 * short at its index. Decoding fills an UnsignedShortArrayBuilder, either fresh or obtained from
 * toBuilder, by appending one decoded short per readElement call.
 */
package unnamed;

/**
 * Array serializer whose elements are encoded and decoded as inline shorts.
 */
public final class ShortArraySerializer extends ArraySerializer {
    public static final ShortArraySerializer INSTANCE = new ShortArraySerializer(UnsignedShortSerializer.INSTANCE);

    @Override
    public final int sizeOf(Object obj) {
        return ((UnsignedShortArray) obj).storage.length;
    }

    @Override
    public final void readElement(StructureDecoder decoder, int index, Object obj) {
        UnsignedShortArrayBuilder collector = (UnsignedShortArrayBuilder) obj;
        short v = decoder.decodeInlineElement(this.descriptor, index).decodeShort();
        // ensureDefaultCapacity runs before buffer and position are read, so the write below uses
        // whatever buffer that call leaves.
        ArrayBuilder.ensureDefaultCapacity(collector);
        short[] buffer = collector.buffer;
        int position = collector.position;
        // Post-increment append: with position 3, the short goes to index 3 and position becomes
        // 4.
        collector.position = position + 1;
        buffer[position] = v;
    }

    @Override
    public final Object toBuilder(Object obj) {
        short[] storage = ((UnsignedShortArray) obj).storage;
        UnsignedShortArrayBuilder collector = new UnsignedShortArrayBuilder();
        collector.buffer = storage;
        // Position starts at the existing length, so decoded elements go after the current
        // contents; a 5-element array continues at index 5.
        collector.position = storage.length;
        collector.ensureCapacity(10);
        return collector;
    }

    @Override
    public final Object empty() {
        short[] storage = new short[0];
        return new UnsignedShortArray(storage);
    }

    @Override
    public final void writeElements(StructureEncoder encoder, Object obj, int size) {
        short[] content = ((UnsignedShortArray) obj).storage;
        for (int index = 0; index < size; ++index) {
            ((BaseStructureEncoder) encoder).encodeInlineElement(this.descriptor, index).encodeShort(content[index]);
        }
    }

    public ShortArraySerializer(Serializer serializer) {
        super(serializer);
    }
}
