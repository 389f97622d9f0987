package com.dorrifen.banking.pushnotification.services.model;

/**
 * Response object for the push registration request: the PNS ID the server gave this device.
 */
@SuppressWarnings("javadoc")
public class PushRegistrationResponse extends PushResponse {
  private String pnsID;

  public String getPnsID() {
    return this.pnsID;
  }

  public void setPnsID(final String pnsID) {
    this.pnsID = pnsID;
  }
}
