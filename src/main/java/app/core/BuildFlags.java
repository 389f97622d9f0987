package app.core;

/**
 * Switches fixed by the kind of build. This is a release build (ApplicationUtils.BuildFlags lists
 * "release" among its build types), so the device trust checks (root, debugger, pinned certificate)
 * run; the web banking preload runs in every build.
 */
public final class BuildFlags {

    public static final boolean checksEnabled = true;

    public static final boolean preloadDisabled = false;

    private BuildFlags() {
    }
}
