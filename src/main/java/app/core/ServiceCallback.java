/*
 * Receives either a completion event carrying the result or a bare error notice.
 */
package app.core;

import com.dorrifen.banking.services.event.ServiceEvent;

public interface ServiceCallback<O> {
    void onComplete(ServiceEvent<O> event);

    void onError();
}
