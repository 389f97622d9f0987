/*
 * Abstract type whose only member registers an ActionListener; subclasses decide how it is kept.
 */
package app.core;

public abstract class ShutdownHandler {
    public abstract void addListener(ActionListener actionListener);
}
