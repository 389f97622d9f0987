/*
 * Holds a single eagerly created DefaultInstance, a BaseEvent reachable only through getInstance
 * because the constructor is private.
 */
package app.core;

public final class DefaultInstance extends BaseEvent {

    private static final DefaultInstance INSTANCE = new DefaultInstance();

    private DefaultInstance () {
    }

    public static DefaultInstance getInstance() {
        return INSTANCE;
    }
}
