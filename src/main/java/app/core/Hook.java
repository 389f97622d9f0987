/*
 * A no-argument action that HookRegistry.fireHook runs when one is set.
 */
package app.core;

public interface Hook {

    void run();
}
