/*
 * Empty interface used only as a type marker; BaseListener implements it.
 */
package app.core;

public interface Marker2 {
}
