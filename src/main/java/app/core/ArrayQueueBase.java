package app.core;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Base for array queues: a ring of slots whose count is the capacity rounded up to a power of two,
 * so an index maps to its slot by masking.
 */
abstract class ArrayQueueBase<E> extends AbstractQueue<E> {
    protected final AtomicReferenceArray<E> buffer;
    protected final int mask;

    ArrayQueueBase(int capacity) {
        int actualCapacity = 1 << (32 - Integer.numberOfLeadingZeros(Math.max(capacity, 1) - 1));
        this.mask = actualCapacity - 1;
        this.buffer = new AtomicReferenceArray<E>(actualCapacity);
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    protected final int calcElementOffset(long index) {
        return (int) index & mask;
    }

    protected final E lvElement(int offset) {
        return buffer.get(offset);
    }
}
