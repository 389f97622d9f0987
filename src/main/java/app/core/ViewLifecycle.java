/*
 * Declares onStart and onStop, two no-argument callbacks that implementers provide.
 */
package app.core;

public interface ViewLifecycle {
    void onStart();

    void onStop();
}
