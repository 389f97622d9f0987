/*
 * Base for a linked-node queue whose subclasses move the producer and consumer node references
 * through atomic accessors: get for volatile reads, lazySet for ordered stores and getAndSet for
 * exchanges. Iteration is unsupported. Emptiness and size come from comparing and walking these
 * two references, not from a stored counter.
 */
package app.core;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.util.atomic.LinkedQueueNode;

abstract class LinkedQueueBase<E> extends AbstractQueue<E> {

    private final AtomicReference<LinkedQueueNode<E>> producerNode;
    private final AtomicReference<LinkedQueueNode<E>> consumerNode;

    public LinkedQueueBase() {
        this.producerNode = new AtomicReference<LinkedQueueNode<E>>();
        this.consumerNode = new AtomicReference<LinkedQueueNode<E>>();
    }

    protected final LinkedQueueNode<E> getProducerNode() {
        return producerNode.get();
    }

    protected final LinkedQueueNode<E> lvProducerNode() {
        return producerNode.get();
    }

    protected final void soProducerNode(LinkedQueueNode<E> node) {
        producerNode.lazySet(node);
    }

    protected final LinkedQueueNode<E> xchgProducerNode(LinkedQueueNode<E> node) {
        return producerNode.getAndSet(node);
    }

    protected final LinkedQueueNode<E> getConsumerNode() {
        return consumerNode.get();
    }

    protected final void soConsumerNode(LinkedQueueNode<E> node) {
        consumerNode.lazySet(node);
    }

    @Override
    public final Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // Counts links from the consumer node to the producer node, so consumer C with C→A→B and
        // producer B gives 2. The consumer is read first, so the walk starts at or behind the
        // producer snapshot and can reach it.
        LinkedQueueNode<E> chaserNode = consumerNode.get();
        LinkedQueueNode<E> producerNode = this.producerNode.get();
        int size = 0;
        // must chase the nodes all the way to the producer node
        while (chaserNode != producerNode && // don't go passed producer node
                size < Integer.MAX_VALUE) // stop at max int
        {
            LinkedQueueNode<E> next;
            // wait until the next node has been linked
            do
            {
                next = chaserNode.lvNext();
            }
            while (next == null);
            chaserNode = next;
            size++;
        }
        return size;
    }

    @Override
    public final boolean isEmpty() {
        // Both references pointing at the same node means empty; nodes are compared by identity.
        return consumerNode.get() == producerNode.get();
    }

}
