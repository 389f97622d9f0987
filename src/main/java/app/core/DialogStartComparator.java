/*
 * Orders dialogs by ascending creationTs; Long.compare avoids the overflow that subtracting the
 * two values could cause.
 */
package app.core;

import java.util.Comparator;

public final class DialogStartComparator implements Comparator<DialogData> {
    @Override // java.util.Comparator
    public final int compare(DialogData first, DialogData second) {
        return Long.compare(first.creationTs, second.creationTs);
    }
}
