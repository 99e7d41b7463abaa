/*
 * Creates a ValueNode holding its value, and on update copies a differing value into the existing
 * node and invalidates it. Equality and hash follow the value alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

final class ValueNodeElement extends NodeElement {
    public final NodeValue value;

    public ValueNodeElement(NodeValue value) {
        this.value = value;
    }

    @Override
    public NodeBase createNode() {
        return new ValueNode(this.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ValueNodeElement) {
            return Intrinsics.areEqual(((ValueNodeElement) obj).value, this.value);
        }
        return false;
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public void updateNode(NodeBase node) {
        ValueNode valueNode = (ValueNode) node;
        // Returning early on an equal value avoids invalidating the node when nothing changed.
        if (Intrinsics.areEqual(this.value, valueNode.value)) {
            return;
        }
        valueNode.value = this.value;
        valueNode.invalidate();
    }
}
