package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

/** A list of items that TypographySerializer writes as a plain list. */
class ItemList(@JvmField val items: List<*>)

/** The descriptor of an ItemList: a list of ItemSerializer's elements under the ItemList's own name. */
@Suppress("UNCHECKED_CAST")
@OptIn(kotlinx.serialization.SealedSerializationApi::class)
object ItemListDescriptor : SerialDescriptor by ListSerializer(ItemSerializer.INSTANCE as KSerializer<Any?>).descriptor {
    override val serialName: String = "unnamed.ItemList"
}
