/*
 * Read-only contract for a bank location of either LocationType, covering its identity, address
 * parts, contact number, coordinates, BSB, ATM flag and the services it offers. It extends
 * Serializable, so any implementation and the state it holds must be serializable as well.
 */
package com.dorrifen.banking.location.model;

import java.io.Serializable;
import java.util.List;

public abstract interface Location extends Serializable
{
  public abstract String getLocationId();

  public abstract String getName();

  public abstract String getStreet();

  public abstract String getSuburb();

  public abstract String getState();

  public abstract String getPostcode();

  public abstract String getBrandCode();

  public abstract String getPhoneNumber();

  public abstract double getLatitude();

  public abstract double getLongitude();

  public abstract LocationType getLocationType();

  public abstract String getBsb();

  public abstract boolean hasAtm();

  /**
   * The wildcard element type lets an implementation return a list of its own LocationService
   * subtype.
   */
  public abstract List<? extends LocationService> getServices();

  public abstract LocationService getService(LocationServiceType serviceType);
}
