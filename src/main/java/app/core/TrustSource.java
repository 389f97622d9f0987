package app.core;

/**
 * Answers the requests it accepts with a TrustedItem; registered with
 * LocationCheckRegistry.addListener.
 */
public interface TrustSource {

    boolean accepts(Merger request);

    TrustedItem handle(Merger request);
}
