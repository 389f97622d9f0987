package app.core;

import app.core.aQK;

/**
 * Declares no members of its own beyond those of aQK.
 */
public interface ScreenTracker2  extends aQK
{
}
