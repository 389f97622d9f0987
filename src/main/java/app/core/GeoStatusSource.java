/*
 * Accepts GeoStatusListener registrations; when and how they are notified is left to
 * implementations.
 */
package app.core;

public interface GeoStatusSource {

    void addListener(GeoStatusListener listener);
}
