/*
 * Service kinds, each with a display label that toString also returns. findByDisplayName maps a
 * label back to its constant.
 */
package com.dorrifen.banking.location.model;

public enum LocationServiceType
{
  Atm("ATM"), Branch("Branch");

  private String displayName;

  private LocationServiceType(String displayName)
  {
    this.displayName = displayName;
  }

  public final String getDisplayName()
  {
    return this.displayName;
  }

  public static LocationServiceType findByDisplayName(String displayName)
  {
    if (displayName != null) {
      for (LocationServiceType locationServiceType : values()) {
        if (displayName.equals(locationServiceType.getDisplayName())) {
          return locationServiceType;
        }
      }
    }
    // Null or unmatched labels fall back to Branch, and the comparison is case-sensitive, so "atm"
    // also gives Branch.
    return Branch;
  }

  public final String toString()
  {
    return this.displayName;
  }
}
