/*
 * Task that carries one set of location search arguments to the owning service's repository. The
 * search runs when the executor invokes invokeRepository.
 */
package app.core;

import com.dorrifen.banking.location.model.DomesticLocationCollection;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;

final class LocationTask extends LocateUsAsyncServiceImpl.LocationTaskBase<DomesticLocationCollection> {
    private String brandCodes;
    private String countryCodes;
    private LocateUsAsyncServiceImpl owner;
    private double latitude;
    private double longitude;
    private String services;
    private String types;

    LocationTask(LocateUsAsyncServiceImpl locateUsAsyncServiceImpl, ServiceCallback<DomesticLocationCollection> serviceCallback, double latitude, double longitude, String countryCodes, String brandCodes, String types, String services) {
        // The qualified super call ties the task to the given service instance and registers the
        // callback.
        locateUsAsyncServiceImpl.super(serviceCallback);
        this.owner = locateUsAsyncServiceImpl;
        this.latitude = latitude;
        this.longitude = longitude;
        this.countryCodes = null;
        this.brandCodes = brandCodes;
        this.types = types;
        this.services = null;
    }

    @Override
    public final RepositoryResult<DomesticLocationCollection> invokeRepository() throws RepositoryException {
        // Reads the stored arguments from the task's fields, so values fixed in the constructor
        // decide what is sent.
        return this.owner.repository.locate(this.latitude, this.longitude, this.countryCodes, this.brandCodes, this.types, this.services);
    }
}
