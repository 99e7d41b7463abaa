/*
 * Base for immutable lists whose insertAt, setAt, removeAt, plus and filterOut each return an
 * AbstractPersistentList. Bulk addition goes through a mutable builder, and both iterator forms
 * start from a list iterator at index 0.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class AbstractPersistentList extends AbstractBase {
    public abstract AbstractPersistentList insertAt(int index, Object element);
    public abstract AbstractPersistentList setAt(int index, Object element);
    public abstract PersistentListBuilder builder();

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterable iterable = (Iterable) collection;
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return true;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    public AbstractPersistentList plusAll(Collection collection) {
        // All elements are added to one builder, which is built once, so the list is not rebuilt
        // with one plus call per element.
        PersistentListBuilder builder = builder();
        builder.addAll(collection);
        return builder.build();
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        return new PersistentSubList(this, fromIndex, toIndex);
    }

    public abstract AbstractPersistentList filterOut(ElementFilter filter);
    public abstract AbstractPersistentList removeAt(int index);
    public abstract AbstractPersistentList plus(Object element);

    public AbstractPersistentList() {
        super(0);
    }
}
