package app.core;

/**
 * Durations shared by the app's animations.
 */
public final class AnimationConstants {

    /** Time to scroll a pager from one page to the next, in milliseconds. */
    public static final long PAGE_TRANSITION_DURATION = 400L;

    private AnimationConstants() {
    }
}
