package app.core;

import app.core.aQK;

/**
 * Adds nothing to aQK; it only gives it this name.
 */
public interface SessionTracker extends aQK {
}
