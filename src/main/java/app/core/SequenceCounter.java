/*
 * Singleton Sequenced that stores the sequence in an AtomicInteger, which holds -1 until
 * setSequence is called.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class SequenceCounter implements Sequenced {

    @Override
    public int getSequence() {
        return this.value.get();
    }

    @Override
    public void setSequence(int sequence) {
        this.value.set(sequence);
    }

    private SequenceCounter() {
    }

    /**
     * Static, so the value belongs to the class rather than to INSTANCE; each get and set is
     * atomic on its own.
     */
    private static AtomicInteger value = new AtomicInteger(-1);
    public static final SequenceCounter INSTANCE = new SequenceCounter();
}
