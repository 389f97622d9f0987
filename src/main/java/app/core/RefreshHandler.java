/*
 * Callback contract for anything that can be asked to reload its content.
 */
package app.core;

public interface RefreshHandler {
    void refresh();
}
