package app.core;

/**
 * A {@link LifecycleObserver} under the name the sensor collector implements.
 */
public interface OnLifecycleStateChangedListener extends LifecycleObserver {
}
