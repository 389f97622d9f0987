/*
 * Describes one service at a location, bound by Jackson from JSON through @JsonProperty field
 * annotations and read through the LocationService interface. Each weekday has an open and a close
 * time string, and operatingHoursComment adds free text. The type string is converted to a
 * LocationServiceType on request, and DomesticLocation uses that value as its services-map key.
 * Nested ServiceType entries list the individual services provided.
 */
package com.dorrifen.banking.location.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DomesticLocationService implements LocationService, Serializable {

    /**
     * Opening and closing times are kept as the raw JSON strings, with no parsing or validation
     * here.
     */
    @JsonProperty("mondayCloseTime")
    private String mondayCloseTime;
    @JsonProperty("mondayOpenTime")
    private String mondayOpenTime;
    @JsonProperty("saturdayCloseTime")
    private String saturdayCloseTime;
    @JsonProperty("saturdayOpenTime")
    private String saturdayOpenTime;
    @JsonProperty("sundayCloseTime")
    private String sundayCloseTime;
    @JsonProperty("sundayOpenTime")
    private String sundayOpenTime;
    @JsonProperty("thursdayCloseTime")
    private String thursdayCloseTime;
    @JsonProperty("thursdayOpenTime")
    private String thursdayOpenTime;
    @JsonProperty("tuesdayCloseTime")
    private String tuesdayCloseTime;
    @JsonProperty("tuesdayOpenTime")
    private String tuesdayOpenTime;
    /**
     * type is stored as text and turned into a LocationServiceType only when getServiceType is
     * called.
     */
    @JsonProperty("type")
    private String type;
    @JsonProperty("wednesdayCloseTime")
    private String wednesdayCloseTime;
    @JsonProperty("wednesdayOpenTime")
    private String wednesdayOpenTime;
    @JsonProperty("fridayCloseTime")
    private String fridayCloseTime;
    @JsonProperty("fridayOpenTime")
    private String fridayOpenTime;
    @JsonProperty("serviceProviderId")
    private String serviceProviderId;
    @JsonProperty("operatingHoursComment")
    private String operatingHoursComment;
    /**
     * The JSON services array binds to this field despite its different Java name, and
     * getServicesProvided exposes it.
     */
    @JsonProperty("services")
    private List<ServiceType> serviceTypes;


    @Override
    public LocationServiceType getServiceType() {
        // Looks up the enum on every call, so the result depends on findByDisplayName matching the
        // stored text.
        return LocationServiceType.findByDisplayName(type);
    }

    @Override
    public String getServiceProviderId() {
        return serviceProviderId;
    }

    @Override
    public String getMondayOpenTime() {
        return mondayOpenTime;
    }

    @Override
    public String getMondayCloseTime() {
        return mondayCloseTime;
    }

    @Override
    public String getTuesdayOpenTime() {
        return tuesdayOpenTime;
    }

    @Override
    public String getTuesdayCloseTime() {
        return tuesdayCloseTime;
    }

    @Override
    public String getWednesdayOpenTime() {
        return wednesdayOpenTime;
    }

    @Override
    public String getWednesdayCloseTime() {
        return wednesdayCloseTime;
    }

    @Override
    public String getThursdayOpenTime() {
        return thursdayOpenTime;
    }

    @Override
    public String getThursdayCloseTime() {
        return thursdayCloseTime;
    }

    @Override
    public String getFridayOpenTime() {
        return fridayOpenTime;
    }

    @Override
    public String getFridayCloseTime() {
        return fridayCloseTime;
    }

    @Override
    public String getSaturdayOpenTime() {
        return saturdayOpenTime;
    }

    @Override
    public String getSaturdayCloseTime() {
        return saturdayCloseTime;
    }

    @Override
    public String getSundayOpenTime() {
        return sundayOpenTime;
    }

    @Override
    public String getSundayCloseTime() {
        return sundayCloseTime;
    }

    @Override
    public List<? extends LocationServiceProvided> getServicesProvided() {
        // Returns the bound list, which is null when the JSON had no services array.
        return serviceTypes;
    }

    @Override
    public String getOperatingHoursComment() {
        return operatingHoursComment;
    }

    /**
     * Nested entry for one provided service, bound from serviceName, serviceUrl and serviceTypeId.
     */
    static class ServiceType implements LocationServiceProvided, Serializable {

        @JsonProperty("serviceName")
        private String serviceName;
        @JsonProperty("serviceUrl")
        private String serviceUrl;
        @JsonProperty("serviceTypeId")
        private int serviceTypeId;

        /**
         * Jackson can still call this private constructor because it overrides access modifiers by
         * default, and it then sets the annotated fields.
         */
        private ServiceType() {
        }

        @Override
        public String getServiceName() {
            return serviceName;
        }

        @Override
        public String getServiceUrl() {
            return serviceUrl;
        }

        @Override
        public int getServiceTypeId() {
            return serviceTypeId;
        }
    }
}
