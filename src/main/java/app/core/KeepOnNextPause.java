/*
 * Single-method contract whose implementers supply a refresh action.
 */
package app.core;

public interface KeepOnNextPause {
    void refresh();
}
