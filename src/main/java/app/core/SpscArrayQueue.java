package app.core;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * producerLimit is a plain field, so offer must only be called from one thread, and poll and peek
 * from one other thread.
 */
public final class SpscArrayQueue<E> extends ArrayQueueBase<E> {

  private static final Integer LOOKAHEAD_STEP = Integer.getInteger(
      "jctools.spsc.max.lookahead.step", 4096);

  private long producerLimit;
  private AtomicLong producerIndex = new AtomicLong();
  private AtomicLong consumerIndex = new AtomicLong();
  private int lookAheadStep;
  

  public SpscArrayQueue(final int capacity) {
    super(capacity);
    // The step is a quarter of the capacity, capped by LOOKAHEAD_STEP: capacity 1024 gives 256,
    // and 65536 gives 4096. Below capacity 4 the step is 0, so the current slot is checked.
    lookAheadStep = Math.min(capacity / 4, LOOKAHEAD_STEP);
  }

  @Override
  public final boolean offer(final E e) {
	  if (null == e) {
	      throw new NullPointerException("Null is not a valid element");
	  }

	  AtomicReferenceArray<E> buffer = this.buffer;
	  int mask = this.mask;

	  // lvProducerIndex
	  long producerIndex = this.producerIndex.get();
	  int offset = (int) producerIndex & mask;
	  // The consumer clears slots in order, so a free slot lookAheadStep ahead means every slot up
	  // to it is free. The slots are then re-checked only on reaching that limit.
	  if (producerIndex >= producerLimit) {
	      long lookAheadElementIndex = producerIndex + lookAheadStep;
	      if (buffer.get((int) (lookAheadElementIndex & mask)) == null) {
	          producerLimit = lookAheadElementIndex;
	      } else {
	          if (buffer.get(offset) != null) {
	              return false;
	          }
	      }
	  }

	  // The element is stored before the index advances, so size() and isEmpty() never count a
	  // slot that is still empty.
	  buffer.lazySet(offset, e);
	  
	  // soProducerIndex
	  this.producerIndex.lazySet(producerIndex + 1);
	  
	  return true;
  }


@Override
public final E poll() {
	// lvConsumerIndex
	long currConsumerIndex = consumerIndex.get();
	// lvElement
	final int offset = calcElementOffset(currConsumerIndex);
	AtomicReferenceArray<E> buffer = this.buffer;
	final E e = buffer.get(offset);
	// The consumer finds elements by their slot, not by the producer index, so a null slot means
	// empty.
	if (null == e) {
	  return null;
	} 
	// soElement
    buffer.lazySet(offset, null);
	// soConsumerIndex
	consumerIndex.lazySet(currConsumerIndex + 1);
	return e;
}


@Override
public final E peek() {
	return lvElement(calcElementOffset(consumerIndex.get()));
}


@Override
public final boolean isEmpty() {
	return (producerIndex.get() == consumerIndex.get());
}



@Override
public final int size() {
  /*
   * It is possible for a thread to be interrupted or reschedule between the read of the producer and subsequent read
   * of the consumer. Hence to be safe we should read the consumer index before the producer index. We can't reuse
   * the isEmpty() method as we need the consumer index value too.
   */
  long after = consumerIndex.get();
  // Retries until the consumer index is the same on both sides of the producer read. For example,
  // consumer 10, producer 15 and consumer still 10 give 5.
  while (true) {
	  final long before = after;
      final long currentProducerIndex = producerIndex.get();
      after = consumerIndex.get();
      if (before == after) {
          return (int) (currentProducerIndex - after);
      }
  }
}

}
