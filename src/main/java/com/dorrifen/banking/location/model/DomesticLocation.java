/*
 * Location record that Jackson binds from the JSON fields named in its @JsonProperty annotations,
 * exposing address, contact and coordinate data through the Location interface. Its services list
 * is indexed by service type on first use. hasAtm and getService both go through getServicesMap,
 * which builds a HashMap once and caches it, so later lookups reuse it. The location type is
 * derived on each call from serviceProviderTypeName.
 */
package com.dorrifen.banking.location.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomesticLocation implements Location {

	@JsonProperty("locationId")
	private String locationId;

	@JsonProperty("name")
	private String name;
	
	@JsonProperty("streetAddress")
	private String streetAddress;

	@JsonProperty("suburb")
	private String suburb;

	@JsonProperty("state")
	private String state;

	@JsonProperty("postcode")
	private String postcode;

	@JsonProperty("bsb")
	private String bsb;

	@JsonProperty("phoneNumber")
	private String phoneNumber;

	@JsonProperty("brandCode")
	private String brandCode;

	@JsonProperty("latitude")
	private double latitude;

	@JsonProperty("longitude")
	private double longitude;

	@JsonProperty("maxZoomLevel")
	private int maxZoomLevel;

	@JsonProperty("minZoomLevel")
	private int minZoomLevel;

	@JsonProperty("markerPointId")
	private String markerPointId;

	@JsonProperty("services")
	private List<DomesticLocationService> services;

    @JsonProperty("serviceProviderTypeName")
    private String serviceProviderTypeName;

  @JsonProperty("brandName")
  private String brandName;

	@JsonProperty("country")
	private String country;

	/**
	 * Map of {@link DomesticLocationService}
	 * @see #getService(LocationServiceType)
	 */
	private Map<LocationServiceType, DomesticLocationService> lazyLoadedServicesMap;


    @Override
    public String getLocationId() {
		return locationId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getStreet() {
		return streetAddress;
	}

	@Override
	public String getSuburb() {
		return suburb;
	}

	@Override
	public String getState() {
		return state;
	}

	@Override
	public String getPostcode() {
		return postcode;
	}

	@Override
	public String getBsb() {
		return bsb;
	}

	@Override
	public String getBrandCode() {
		return brandCode;
	}

	@Override
	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public double getLatitude() {
		return latitude;
	}

	@Override
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Get the {@link DomesticLocationService} via the {@link #getServices()} list in a map form, where the
	 * {@link LocationServiceType} is used as the map key.
	 *
	 * @return populated map
	 */
	private Map<LocationServiceType, DomesticLocationService> getServicesMap() {
		// Once built, the map is cached, so it does not reflect any change made to services
		// afterwards.
		if (lazyLoadedServicesMap != null) {
			return lazyLoadedServicesMap;
		}
		lazyLoadedServicesMap = new HashMap<LocationServiceType, DomesticLocationService>();

		List<DomesticLocationService> services = this.services;
		// A missing services array leaves the map empty, so hasAtm returns false and getService
		// returns null.
		if (services != null) {
			for (DomesticLocationService service : services) {
				// Keyed by each service's getServiceType result. When two services share a type,
				// the later one in the list replaces the earlier.
				lazyLoadedServicesMap.put(service.getServiceType(), service);
			}
		}
		return lazyLoadedServicesMap;
	}

	@Override
	public boolean hasAtm() {
		return getServicesMap().containsKey(LocationServiceType.Atm);
	}

	@Override
	public LocationType getLocationType() {
		// Resolved through LocationType.findByDisplayName on every call rather than stored.
		return LocationType.findByDisplayName(serviceProviderTypeName);
	}

	@Override
	public List<? extends LocationService> getServices() {
		// Returns the bound list itself, which is null when the JSON had no services.
		return services;
	}

    /**
     * Looks up the service of the given type via {@link #getServicesMap()}.
     */
	@Override
	public LocationService getService(LocationServiceType serviceType) {
		return getServicesMap().get(serviceType);
	}

}
