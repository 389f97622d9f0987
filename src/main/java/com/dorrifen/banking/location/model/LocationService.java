/*
 * One service offered at a location, identified by its service type and provider id. It carries an
 * open time and a close time as strings for each day from Monday through Sunday, plus a free-text
 * hours comment and a list of finer-grained provided items. Because it extends Serializable, it
 * can be serialized together with the Location that returns it.
 */
package com.dorrifen.banking.location.model;

import java.io.Serializable;
import java.util.List;

public abstract interface LocationService extends Serializable
{
  public abstract LocationServiceType getServiceType();

  public abstract String getServiceProviderId();

  public abstract String getMondayOpenTime();

  public abstract String getMondayCloseTime();

  public abstract String getTuesdayOpenTime();

  public abstract String getTuesdayCloseTime();

  public abstract String getWednesdayOpenTime();

  public abstract String getWednesdayCloseTime();

  public abstract String getThursdayOpenTime();

  public abstract String getThursdayCloseTime();

  public abstract String getFridayOpenTime();

  public abstract String getFridayCloseTime();

  public abstract String getSaturdayOpenTime();

  public abstract String getSaturdayCloseTime();

  public abstract String getSundayOpenTime();

  public abstract String getSundayCloseTime();

  /**
   * Free-text summary of the hours, separate from the fourteen per-day values.
   */
  public abstract String getOperatingHoursComment();

  public abstract List<? extends LocationServiceProvided> getServicesProvided();
}
