package app.core;

/**
 * Injector for ProgressFragment; its implementation only checks the argument type.
 */
public interface ProgressSubcomponent extends Injector {
}
