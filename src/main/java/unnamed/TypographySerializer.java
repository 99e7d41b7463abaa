/*
 * Converts an ItemList to and from a serialized list of items, each written and read by
 * ItemSerializer. Reading delegates to the library's ListSerializer and wraps the decoded list in
 * a new ItemList. Writing opens a list structure described by an ArrayListClassDesc over
 * ItemSerializer's descriptor and encodes each item at its index, then closes the structure.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListClassDesc;

public final class TypographySerializer implements KSerializer {
    public static final TypographySerializer INSTANCE = new TypographySerializer();

    public static final ItemListDescriptor descriptor = ItemListDescriptor.INSTANCE;

    @Override
    public final Object deserialize(Decoder decoder) {
        RunInScopeKt.verifyDecoder(decoder);
        final ItemSerializer elementSerializer = ItemSerializer.INSTANCE;
        final List list = (List) BuiltinSerializersKt.ListSerializer(elementSerializer).deserialize(decoder);
        return new ItemList(list);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ItemList objectRef = (ItemList) value;
        RunInScopeKt.verifyEncoder(encoder);
        final ItemSerializer elementSerializer = ItemSerializer.INSTANCE;
        // requireNonNull makes a missing ItemSerializer.descriptor fail with NullPointerException
        // before beginStructure runs, so nothing is written in that case.
        final SerialDescriptor desc = new ArrayListClassDesc(Objects.requireNonNull(ItemSerializer.descriptor));
        final List items = objectRef.items;
        // The size is read once up front and the loop runs exactly that many times, placing item i
        // at element index i. For example, three items go to indices 0, 1 and 2, and then
        // endStructure closes the list.
        final int size = items.size();
        final CompositeEncoder composite = encoder.beginStructure(desc);
        final Iterator it = items.iterator();
        int i = 0;
        while (i < size) {
            Object next = it.next();
            int nextIndex = i + 1;
            composite.encodeSerializableElement(desc, i, elementSerializer, next);
            i = nextIndex;
        }
        composite.endStructure(desc);
    }
}
