package app.core;

/**
 * Declares no members of its own beyond those of Injector.Factory.
 */
public interface DiagnosticsListener extends Injector.Factory
{
}
