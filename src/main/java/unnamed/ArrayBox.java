package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;

/** kotlin's iterator over an array (Array.iterator()) under the callers' name. */
public final class ArrayBox implements Iterator<Object> {
    private final Iterator<Object> iterator;

    public ArrayBox(Object[] array) {
        this.iterator = ArrayIteratorKt.iterator(array);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
