/*
 * Static holder for a single Flag, filled lazily by ProductionLocateUsProxy and shared from then
 * on.
 */
package app.core;

public final class ServiceHolder {
    public static Flag service;
}
