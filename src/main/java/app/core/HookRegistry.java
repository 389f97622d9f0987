/*
 * Keeps at most one Hook in a static field; setHook replaces it, clearHook drops it, and fireHook
 * runs it only if one is set.
 */
package app.core;

public final class HookRegistry {

    private static Hook hook = null;

    public static final HookRegistry INSTANCE = new HookRegistry();

    private HookRegistry() {
        super();
    }

    public static void setHook(Hook hook) {
        HookRegistry.hook = hook;
    }

    public static void clearHook() {
        HookRegistry.hook = null;
    }

    public static void fireHook() {

        if (hook != null) {
            hook.run();
        }
    }
}
