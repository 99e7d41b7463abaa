package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Writes an ItemList as a plain list whose elements each go through ItemSerializer, and reads it
 * back the same way.
 */
public final class TypographySerializer implements Serializer {
    public static final TypographySerializer INSTANCE = new TypographySerializer();

    public static final ItemListDescriptor descriptor = ItemListDescriptor.INSTANCE;

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        RunInScopeKt.verifyDecoder(decoder);
        final ItemSerializer elementSerializer = ItemSerializer.INSTANCE;
        final List list = (List) new ElementListSerializer(elementSerializer).decodeList(decoder);
        return new ItemList(list);
    }

    @Override
    public final Formatter getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        ItemList objectRef = (ItemList) value;
        RunInScopeKt.verifyEncoder(encoder);
        final ItemSerializer elementSerializer = ItemSerializer.INSTANCE;
        // A fresh list descriptor is built on every call. It throws NullPointerException if
        // ItemSerializer.descriptor is null.
        final ElementListDescriptor desc = new ElementListDescriptor(Objects.requireNonNull(ItemSerializer.descriptor));
        final List items = objectRef.items;
        final int size = items.size();
        final StructureEncoder composite = encoder.beginStructure(desc);
        final Iterator it = items.iterator();
        int i = 0;
        // The bound is the size taken before iterating. Each element is written at its list
        // position i.
        while (i < size) {
            Object next = it.next();
            int nextIndex = i + 1;
            ((BaseStructureEncoder) composite).encodeSerializableElement(desc, i, elementSerializer, next);
            i = nextIndex;
        }
        composite.endStructure(desc);
    }
}
