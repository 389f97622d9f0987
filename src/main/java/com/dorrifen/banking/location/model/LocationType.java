/*
 * Location kinds, each paired with a display label; toString returns that label, and
 * findByDisplayName maps a label back.
 */
package com.dorrifen.banking.location.model;

public enum LocationType
{
  Atm("ATM"), Branch("Branch");

  private String displayName;

  private LocationType(String displayName)
  {
    this.displayName = displayName;
  }

  public final String getDisplayName()
  {
    return this.displayName;
  }

  public static LocationType findByDisplayName(String displayName)
  {
    if (displayName != null) {
      for (LocationType locationType : values()) {
        if (displayName.equals(locationType.getDisplayName())) {
          return locationType;
        }
      }
    }
    // Falls back to Branch for null, unknown or differently cased labels; for example, "atm" maps
    // to Branch.
    return Branch;
  }

  public final String toString()
  {
    return this.displayName;
  }
}
