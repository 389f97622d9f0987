package app.core;

import com.rsa.mobilesdk.sdk.lifecycle.LifecycleState;

/**
 * Told by a {@link LifecycleTracker} each time the host application's state changes.
 */
public interface LifecycleObserver {

    void onLifecycleStateChanged(LifecycleState state);
}
