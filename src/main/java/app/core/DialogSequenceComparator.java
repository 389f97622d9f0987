/*
 * Orders DialogRecords by ascending startTimestamp.
 */
package app.core;

import java.util.Comparator;

public final class DialogSequenceComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        DialogRecord first = (DialogRecord) o1;
        DialogRecord second = (DialogRecord) o2;
        long gap = first.startTimestamp - second.startTimestamp;

        // Returns the sign rather than casting the long gap to int, which would truncate large
        // gaps such as 5,000,000,000 ms.
        if (gap > 0) {
            return 1;
        } else if (gap < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
