/*
 * List iterator over a trie of 32-slot Object[] nodes that is depth levels deep. path holds the
 * node at each level on the current root-to-leaf route, and index & 31 picks the slot within the
 * leaf. Crossing a leaf boundary reloads only the levels that change.
 */
package unnamed;

public final class PersistentVectorIterator extends IteratorBase {
    public int depth;
    public Object[] path;
    public boolean atEnd;

    public PersistentVectorIterator(Object[] root, int index, int size, int depth) {
        super(index, size);
        this.depth = depth;
        this.path = new Object[depth];
        // At index == size there is no element to point at, so the path is loaded for index size -
        // 1, and previous() can read that element directly.
        this.atEnd = index == size;
        this.path[0] = root;
        loadPath(index - (this.atEnd ? 1 : 0), 1);
    }

    public final Object currentElement() {
        int i = this.index & 31;
        Object obj = this.path[this.depth - 1];
        obj.getClass();
        return ((Object[]) obj)[i];
    }

    public final void loadPath(int index, int currentDepth) {
        // shift starts at 5 times the number of levels below currentDepth and drops by 5 per
        // level. For example, with depth 3 and currentDepth 1, path[1] is filled at shift 10 and
        // path[2] at shift 5.
        int shift = (this.depth - currentDepth) * 5;
        for (int i = currentDepth; i < this.depth; i++) {
            Object[] objArr = this.path;
            Object obj = objArr[i - 1];
            obj.getClass();
            objArr[i] = ((Object[]) obj)[BitUtils.indexSegment(index, shift)];
            shift -= 5;
        }
    }

    public final void advanceLeaf(int direction) {
        int i = 0;
        // Counts the index segments equal to direction, starting from shift 0 and moving up.
        // Reloading then starts at level depth - i/5, so i = 5 reloads only the leaf.
        while (BitUtils.indexSegment(this.index, i) == direction) {
            i += 5;
        }
        if (i > 0) {
            loadPath(this.index, this.depth - 1 - (i / 5) + 1);
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            Errors.noSuchElement();
            return null;
        }
        Object currentElement = currentElement();
        int i = this.index + 1;
        this.index = i;
        if (i == this.size) {
            this.atEnd = true;
        } else {
            advanceLeaf(0);
        }
        return currentElement;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            Errors.noSuchElement();
            return null;
        }
        this.index--;
        if (this.atEnd) {
            this.atEnd = false;
            return currentElement();
        }
        advanceLeaf(31);
        return currentElement();
    }
}
