/*
 * Empty interface extending ServiceHandle; it adds no methods.
 */
package app.core;

public interface OnboardingService extends ServiceHandle {
}
