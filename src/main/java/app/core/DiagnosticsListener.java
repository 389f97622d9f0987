package app.core;

import app.core.aQK;

/**
 * Declares no members of its own beyond those of aQK.d.
 */
public interface DiagnosticsListener extends aQK.d
{
}
