package rx.internal.util.atomic;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A node of a linked queue: it holds the link to the next node.
 */
public final class LinkedQueueNode<E> extends AtomicReference<LinkedQueueNode<E>> {

    /**
     * The next node, null until one has been linked.
     */
    public LinkedQueueNode<E> lvNext() {
        return get();
    }
}
