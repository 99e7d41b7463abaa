package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A double-ended queue whose callers read its size as a field: hands on to java.util.ArrayDeque
 * and keeps size in step with it.
 */
public final class SimpleDeque<E> {
    public int size;
    private final ArrayDeque<E> items = new ArrayDeque<>();

    public void addLast(E item) {
        items.addLast(item);
        size = items.size();
    }

    public E removeFirst() {
        E first = items.removeFirst();
        size = items.size();
        return first;
    }

    public void clear() {
        items.clear();
        size = 0;
    }

    /** The items from oldest to newest, as a list the caller owns. */
    public List<E> toList() {
        return new ArrayList<>(items);
    }
}
