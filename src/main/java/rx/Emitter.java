/*
 * Observer that also names the backpressure modes an emitter can use.
 */
package rx;

import app.core.Observer;

public interface Emitter<T> extends Observer<T> {

    enum BackpressureMode {
        NONE,
        ERROR,
        BUFFER,
        DROP,
        LATEST
    }

}
