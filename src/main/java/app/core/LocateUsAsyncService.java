/*
 * Contract for an asynchronous location search that returns a Future and also reports through a
 * ServiceCallback.
 */
package app.core;

import com.dorrifen.banking.location.model.DomesticLocationCollection;

import java.util.concurrent.Future;

public interface LocateUsAsyncService extends ServiceHandle {
    Future<DomesticLocationCollection> locateAsync(double latitude, double longitude, String brandCodes, String types, ServiceCallback<DomesticLocationCollection> serviceCallback);
}
