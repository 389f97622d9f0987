/*
 * Empty interface, declaring no methods, implemented by DefaultOnboardingMarker.
 */
package app.core;

public interface OnboardingMarkerB {
}
