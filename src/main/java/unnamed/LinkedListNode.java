package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LinkedListNode {
    public static final AtomicReferenceFieldUpdater nextUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_next$volatile");
    public static final AtomicReferenceFieldUpdater prevUpdater = AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_prev$volatile");
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    public LinkedListNode(Sentinel sentinel) {
        this._prev$volatile = sentinel;
    }

    public final void clearPrev() {
        prevUpdater.set(this, null);
    }

    /**
     * Returns null both for the closed marker and for a null link, and remove() treats either one
     * as the end of the list.
     */
    public final LinkedListNode next() {
        Object obj = nextUpdater.get(this);
        if (obj == ListFactory.closed) {
            return null;
        }
        return (LinkedListNode) obj;
    }

    public final void remove() {
        // A node without a successor is left in place.
        if (next() == null) {
            return;
        }
        outer:
        while (true) {
            AtomicReferenceFieldUpdater prevField = prevUpdater;
            // skip back over removed predecessors
            LinkedListNode prevNode;
            for (prevNode = (LinkedListNode) prevField.get(this); prevNode != null && prevNode.isRemoved(); prevNode = (LinkedListNode) prevField.get(prevNode)) {
            }
            // skip forward over removed successors, stopping at the tail
            LinkedListNode nextNode = next();
            nextNode.getClass();
            LinkedListNode followingNode;
            for (; nextNode.isRemoved(); nextNode = followingNode) {
                followingNode = nextNode.next();
                if (followingNode == null) {
                    break;
                }
            }
            while (true) {
                Object currentPrev = prevField.get(nextNode);
                // A successor whose prev link was cleared keeps it null. Any other successor is
                // pointed back at the live predecessor.
                LinkedListNode newPrev = currentPrev == null ? null : prevNode;
                do {
                    if (prevField.compareAndSet(nextNode, currentPrev, newPrev)) {
                        if (prevNode != null) {
                            nextUpdater.set(prevNode, nextNode);
                        }
                        // If a neighbour was removed in the meantime, except a successor that has
                        // no next node, the whole search starts over so that the new link skips it
                        // as well.
                        if (nextNode.isRemoved() && nextNode.next() != null || prevNode != null && prevNode.isRemoved()) {
                            continue outer;
                        }
                        return;
                    }
                } while (prevField.get(nextNode) == currentPrev);
            }
        }
    }

    public abstract boolean isRemoved();
}
