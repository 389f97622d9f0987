/*
 * Holds one process-wide EventBus in a mutable public static field that starts null.
 */
package app.core;

public final class EventBusHolder {

    public static EventBus bus;
}
