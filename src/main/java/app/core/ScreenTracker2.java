package app.core;

/**
 * Declares no members of its own beyond those of Injector.
 */
public interface ScreenTracker2  extends Injector
{
}
