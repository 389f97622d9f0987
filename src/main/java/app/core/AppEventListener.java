package app.core;

import java.util.EventListener;

/**
 * Extends EventListener and declares no methods.
 */
public interface AppEventListener extends EventListener {
}
