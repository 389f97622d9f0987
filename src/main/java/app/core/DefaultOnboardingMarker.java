/*
 * Empty implementation of the OnboardingMarkerB interface that adds no members.
 */
package app.core;

public final class DefaultOnboardingMarker implements OnboardingMarkerB {
}
