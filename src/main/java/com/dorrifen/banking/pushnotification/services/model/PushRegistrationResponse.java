package com.dorrifen.banking.pushnotification.services.model;

/**
 * Response object for the push registration request: whether the server took the token, and the
 * PNS ID it gave this device.
 */
@SuppressWarnings("javadoc")
public class PushRegistrationResponse extends PushResponse {
  private boolean success;
  private String pnsID;

  public boolean isSuccess() {
    return this.success;
  }

  public void setSuccess(final boolean success) {
    this.success = success;
  }

  public String getPnsID() {
    return this.pnsID;
  }

  public void setPnsID(final String pnsID) {
    this.pnsID = pnsID;
  }
}
