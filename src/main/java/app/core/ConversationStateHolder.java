package app.core;

/**
 * The conversation screen's state for the whole process: whether its fragment is up (isActive)
 * or paused, and a request to hide the screen that the fragment (hideRequested) and the activity
 * (finishRequested) each take once.
 */
public final class ConversationStateHolder {
    public static boolean isActive;
    public static boolean hideRequested;
    public static boolean finishRequested;
    public static boolean paused;

    private ConversationStateHolder() {
    }

    public static void setPaused(boolean paused) {
        ConversationStateHolder.paused = paused;
    }
}
