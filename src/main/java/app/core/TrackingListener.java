package app.core;

import app.core.aQK;

/**
 * Adds nothing to aQK.d; it only gives it this name.
 */
public interface TrackingListener extends aQK.d
{
}
