/*
 * Holds one boolean in an AtomicBoolean that starts false, so get and set made from different
 * threads see each other's writes.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlag implements Flag {
    private AtomicBoolean flag =
            new AtomicBoolean(false);

    @Override
    public final boolean get() {
        return flag.get();
    }

    @Override
    public final void set(boolean value) {
        flag.set(value);
    }
}
