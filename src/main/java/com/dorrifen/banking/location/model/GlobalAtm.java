/*
 * Holds one ATM record whose snake_case JSON keys Jackson maps onto the top-level fields and the
 * nested Details, Address, OpeningHours, Distance and CustomInfo holders, and presents it through
 * the Location interface. The getters flatten nested values and return "" when the whole nested
 * object is absent. getServices builds and caches a one-element list holding an anonymous
 * LocationService whose hours come from openingHours. getService returns that element for the ATM
 * service type and null for any other. The location type, the ATM flag and the BSB are fixed in
 * code rather than read from the data.
 */
package com.dorrifen.banking.location.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlobalAtm implements Location {

    @JsonProperty("loc_id")
    private String locId;
    @JsonProperty("details")
    private Details details;
    @JsonProperty("address")
    private Address address;
    @JsonProperty("opening_hours")
    private OpeningHours openingHours;
    @JsonProperty("update_timestamp")
    private String updateTimestamp;
    @JsonProperty("create_timestamp")
    private String createTimestamp;
    @JsonProperty("categories")
    private List<String> categories;
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;
    @JsonProperty("distance")
    private Distance distance;
    @JsonProperty("custom_info")
    private CustomInfo customInfo;

    /**
     * No JSON key maps here; it stays null until the first getServices call, and from then on that
     * same mutable list instance is returned to every caller.
     */
    private List<LocationService> lazyLoadedServices;

    public String getLocationId() {
        return this.locId;
    }

    /**
     * A present details object with no location_name yields null rather than "", so callers must
     * handle both null and "".
     */
    public String getName() {
        return this.details != null ? this.details.locationName : "";
    }

    public String getStreet() {
        return this.address != null ? this.address.streetAddress : "";
    }

    /**
     * The suburb comes from the JSON town field; as with the other address getters, a present
     * address with that key missing returns null.
     */
    public String getSuburb() {
        return this.address != null ? this.address.town : "";
    }

    public String getState() {
        return this.address != null ? this.address.state : "";
    }

    public String getPostcode() {
        return this.address != null ? this.address.postalCode : "";
    }

    /**
     * Takes the first entry of categories as the brand code; for example, ["A","B"] gives "A".
     * Returns null, not "", when categories is missing or empty.
     */
    public String getBrandCode() {
        return this.categories != null && this.categories.size() != 0 ? this.categories.get(0) : null;
    }

    public String getPhoneNumber() {
        return this.details != null ? this.details.phone : "";
    }

    /**
     * Latitude and longitude are primitive doubles, so a record that lacks the key keeps the
     * default 0.0 instead of signalling that the value is absent.
     */
    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Always reports Atm without looking at any field, so every instance of this class classifies
     * itself the same way.
     */
    public LocationType getLocationType() {
        return LocationType.Atm;
    }

    /**
     * The first call fills the cache and later calls return it unchanged, so the single service's
     * identity stays stable between calls.
     */
    public List<? extends LocationService> getServices() {
        if (lazyLoadedServices != null) {
            return lazyLoadedServices;
        }

        // Built on first use: a single ATM service backed by this location's opening hours
        lazyLoadedServices = new ArrayList<LocationService>(1);
        lazyLoadedServices.add(
                new LocationService() {
                    public LocationServiceType getServiceType() {
                        return LocationServiceType.Atm;
                    }

                    public String getMondayOpenTime() {
                        // Each hours getter reads openingHours when it is called, not when the
                        // list is built, and returns "" if opening_hours is absent then.
                        return openingHours != null ? openingHours.mondayOpen : "";
                    }

                    public String getMondayCloseTime() {
                        return openingHours != null ? openingHours.mondayClose : "";
                    }

                    public String getTuesdayOpenTime() {
                        return openingHours != null ? openingHours.tuesdayOpen : "";
                    }

                    public String getTuesdayCloseTime() {
                        return openingHours != null ? openingHours.tuesdayClose : "";
                    }

                    public String getWednesdayOpenTime() {
                        return openingHours != null ? openingHours.wednesdayOpen : "";
                    }

                    public String getWednesdayCloseTime() {
                        return openingHours != null ? openingHours.wednesdayClose : "";
                    }

                    public String getThursdayOpenTime() {
                        return openingHours != null ? openingHours.thursdayOpen : "";
                    }

                    public String getThursdayCloseTime() {
                        return openingHours != null ? openingHours.thursdayClose : "";
                    }

                    public String getFridayOpenTime() {
                        return openingHours != null ? openingHours.fridayOpen : "";
                    }

                    public String getFridayCloseTime() {
                        return openingHours != null ? openingHours.fridayClose : "";
                    }

                    public String getSaturdayOpenTime() {
                        return openingHours != null ? openingHours.saturdayOpen : "";
                    }

                    public String getSaturdayCloseTime() {
                        return openingHours != null ? openingHours.saturdayClose : "";
                    }

                    public String getSundayOpenTime() {
                        return openingHours != null ? openingHours.sundayOpen : "";
                    }

                    public String getSundayCloseTime() {
                        return openingHours != null ? openingHours.sundayClose : "";
                    }

                    // The operating-hours comment is taken from abbr_opening_hours; the open24x7
                    // value is not consulted here.
                    public String getOperatingHoursComment() {
                            return openingHours != null ? openingHours.abbrOpeningHours : "";
                    }

                    // Returns a new empty list on each call, so the ATM service never lists
                    // finer-grained provided services, and changes made to the returned list are
                    // not kept.
                    public List<? extends LocationServiceProvided> getServicesProvided() {

                        return new ArrayList<LocationServiceProvided>();
                    }

                    // The ATM service has no provider id; callers get null.
                    @Override
                    public String getServiceProviderId() {
                        return null;
                    }
                }
        );

        return lazyLoadedServices;
    }

    public LocationService getService(LocationServiceType serviceType) {
        // For Atm this returns index 0 of getServices, building the cached list if needed. Branch
        // or a null argument returns null, because neither equals Atm.
        return serviceType != LocationServiceType.Atm ?  null : getServices().get(0);
    }

    /**
     * ATM records carry no BSB, so this is null for every instance.
     */
    public String getBsb() {
        return null;
    }

    /**
     * Constant true, consistent with getLocationType returning Atm.
     */
    public boolean hasAtm() {
        return true;
    }

    /**
     * The private no-argument constructor means no code outside GlobalAtm can create one, so
     * instances come from Jackson's reflective construction. The fax, contact name and email
     * fields are filled by Jackson but not exposed through any getter.
     */
    static class Details implements Serializable {
        @JsonProperty("location_name")
        private String locationName;
        @JsonProperty("phone")
        private String phone;
        @JsonProperty("fax")
        private String fax;
        @JsonProperty("contact_name")
        private String contactName;
        @JsonProperty("contact_email")
        private String contactEmail;

        private Details() {}
    }

    /**
     * street_address, town, state and postal_code feed the Location getters; shop_unit and country
     * are only deserialized.
     */
    static class Address implements Serializable {
        @JsonProperty("street_address")
        private String streetAddress;
        @JsonProperty("shop_unit")
        private String shopUnit;
        @JsonProperty("postal_code")
        private String postalCode;
        @JsonProperty("town")
        private String town;
        @JsonProperty("state")
        private String state;
        @JsonProperty("country")
        private String country;

        private Address() {}
    }

    /**
     * Every time is kept as the raw JSON string with no parsing or validation. open24x7 is also
     * held as a String, not a boolean.
     */
    static class OpeningHours implements Serializable {
        @JsonProperty("monday_open")
        private String mondayOpen;
        @JsonProperty("monday_close")
        private String mondayClose;
        @JsonProperty("tuesday_open")
        private String tuesdayOpen;
        @JsonProperty("tuesday_close")
        private String tuesdayClose;
        @JsonProperty("wednesday_open")
        private String wednesdayOpen;
        @JsonProperty("wednesday_close")
        private String wednesdayClose;
        @JsonProperty("thursday_open")
        private String thursdayOpen;
        @JsonProperty("thursday_close")
        private String thursdayClose;
        @JsonProperty("friday_open")
        private String fridayOpen;
        @JsonProperty("friday_close")
        private String fridayClose;
        @JsonProperty("saturday_open")
        private String saturdayOpen;
        @JsonProperty("saturday_close")
        private String saturdayClose;
        @JsonProperty("sunday_open")
        private String sundayOpen;
        @JsonProperty("sunday_close")
        private String sundayClose;
        @JsonProperty("open24x7")
        private String openAllHours;
        @JsonProperty("abbr_opening_hours")
        private String abbrOpeningHours;

        private OpeningHours() {}
    }

    /**
     * km and miles are stored exactly as supplied; neither is derived from the other.
     */
    static class Distance implements Serializable {
        @JsonProperty("km")
        private double km;
        @JsonProperty("miles")
        private double miles;

        private Distance() {}
    }

    /**
     * Holds the 25 custom_value_N keys as opaque strings.
     */
    static class CustomInfo implements Serializable{
        @JsonProperty("custom_value_1")
        private String customValue1;
        @JsonProperty("custom_value_2")
        private String customValue2;
        @JsonProperty("custom_value_3")
        private String customValue3;
        @JsonProperty("custom_value_4")
        private String customValue4;
        @JsonProperty("custom_value_5")
        private String customValue5;
        @JsonProperty("custom_value_6")
        private String customValue6;
        @JsonProperty("custom_value_7")
        private String customValue7;
        @JsonProperty("custom_value_8")
        private String customValue8;
        @JsonProperty("custom_value_9")
        private String customValue9;
        @JsonProperty("custom_value_10")
        private String customValue10;
        @JsonProperty("custom_value_11")
        private String customValue11;
        @JsonProperty("custom_value_12")
        private String customValue12;
        @JsonProperty("custom_value_13")
        private String customValue13;
        @JsonProperty("custom_value_14")
        private String customValue14;
        @JsonProperty("custom_value_15")
        private String customValue15;
        @JsonProperty("custom_value_16")
        private String customValue16;
        @JsonProperty("custom_value_17")
        private String customValue17;
        @JsonProperty("custom_value_18")
        private String customValue18;
        @JsonProperty("custom_value_19")
        private String customValue19;
        @JsonProperty("custom_value_20")
        private String customValue20;
        @JsonProperty("custom_value_21")
        private String customValue21;
        @JsonProperty("custom_value_22")
        private String customValue22;
        @JsonProperty("custom_value_23")
        private String customValue23;
        @JsonProperty("custom_value_24")
        private String customValue24;
        @JsonProperty("custom_value_25")
        private String customValue25;

        private CustomInfo() {}
    }
}
