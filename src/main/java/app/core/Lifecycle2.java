/*
 * Contract for components that can be started, stopped and asked whether they are active.
 */
package app.core;

public interface Lifecycle2 {

    void start();
    boolean isActive();
    void stop();
}
