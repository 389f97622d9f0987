/*
 * Declares a single callback for telling listeners of a change.
 */
package app.core;

public interface Notifiable {
    void notifyListeners();
}
