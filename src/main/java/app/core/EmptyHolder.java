/*
 * A final class with no state or behavior beyond its constructor.
 */
package app.core;

public final class EmptyHolder {
    public EmptyHolder() {
        super();
    }
}
