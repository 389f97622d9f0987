/*
 * A single provided item, made up of a display name, an int type id and a URL.
 */
package com.dorrifen.banking.location.model;

import java.io.Serializable;

public abstract interface LocationServiceProvided extends Serializable
{
  public abstract String getServiceName();

  public abstract int getServiceTypeId();

  public abstract String getServiceUrl();
}
