/*
 * An EventListener3 that callers can switch on or off through setEnabled.
 */
package app.core;

public interface ToggleableEventListener extends EventListener3 {

    void setEnabled(boolean enabled);

}
