/*
 * Callback that receives one event, typed as T.
 */
package app.core;

public interface EventCallback<T> {

    void onEvent(T event);
}
