package app.core;

/**
 * JSON builder for the onboarding ticket request parameters.
 */
public final class ThrottleQueryParams extends JsonBuilder {
}
