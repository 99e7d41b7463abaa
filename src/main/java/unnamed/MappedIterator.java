/*
 * Iterator that applies the sequence's transform lazily to each source element, one call per
 * next(). The source iterator is taken once, at construction, and remove is refused.
 */
package unnamed;

import java.util.Iterator;

public final class MappedIterator implements Iterator, MappedMarker {
    public final FilterSequence sequence;
    public final Iterator delegate;

    public MappedIterator(FilterSequence sequence) {
        this.sequence = sequence;
        this.delegate = sequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.sequence.transform.invoke(this.delegate.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
