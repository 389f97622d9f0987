package app.core;

/**
 * Constants related to the Fragments
 */
public final class FragmentConstants {

    /**
     * The tag used by the Fragments
     */
    public static final String fragmentTag = "FragmentUtils";

}
