/*
 * Deserialization strategy for collections. decodeValue creates a mutable builder, passes each
 * element the structure decoder reports to readElement, and turns the filled builder into the
 * result with build. Subclasses supply the builder, its size and the way each element is read.
 */
package unnamed;

import java.util.Iterator;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.encoding.CompositeDecoder;

public abstract class AbstractCollectionDecoder implements DeserializationStrategy {
    public abstract Object build(Object builder);

    @Override
    public Object deserialize(Decoder decoder) {
        return decodeValue(decoder);
    }

    public abstract void readElement(CompositeDecoder structureDecoder, int index, Object builder);

    public abstract Object toBuilder(Object value);

    public final Object decodeValue(Decoder decoder) {
        Object createBuilder = createBuilder();
        // Decoded indices are shifted by the builder's starting size, which is measured once
        // before reading. With a builder that already holds 2 items, decoded index 0 is read into
        // slot 2.
        int builderSize = builderSize(createBuilder);
        CompositeDecoder structureDecoder = decoder.beginStructure(getDescriptor());
        while (true) {
            int index = structureDecoder.decodeElementIndex(getDescriptor());
            // -1 marks the end of the structure
            if (index != -1) {
                readElement(structureDecoder, index + builderSize, createBuilder);
            } else {
                structureDecoder.endStructure(getDescriptor());
                return build(createBuilder);
            }
        }
    }

    public abstract Object createBuilder();
    public abstract int builderSize(Object builder);
    public abstract Iterator iterator(Object value);
    public abstract int sizeOf(Object value);
}
