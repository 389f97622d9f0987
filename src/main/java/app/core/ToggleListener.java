/*
 * Single callback that tells an implementer to show or hide itself.
 */
package app.core;

public interface ToggleListener {
    void setVisible(boolean isVisible);
}
