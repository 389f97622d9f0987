/*
 * A fixed-size queue that keeps only the newest items, discarding the oldest to make room.
 */
package com.rsa.mobilesdk.sdk.sensors;

import java.util.concurrent.ArrayBlockingQueue;

public class CapacityBlockingQueue<E> extends ArrayBlockingQueue<E> {


    public CapacityBlockingQueue(int capacity) {
        super(capacity);
    }


    public void addItem(E items) {
        synchronized (this) {
            if (items == null) return;

            // A full queue a,b,c given d becomes b,c,d.
            if (remainingCapacity() == 0) {
                poll();
            }
            offer(items);

        }
    }

}
