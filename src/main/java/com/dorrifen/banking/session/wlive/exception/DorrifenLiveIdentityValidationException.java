/*
 * Identity validation failure with its own status enum of the same two values; getStatus is
 * non-null only when the status constructor was used, since the other five constructors leave
 * status unset.
 */
package com.dorrifen.banking.session.wlive.exception;

import com.dorrifen.banking.session.base.CredentialValidationException;

public class DorrifenLiveIdentityValidationException extends CredentialValidationException {

  public enum DorrifenLiveIdentityValidationStatus {
    NO_IDENTITY,
    INVALID_IDENTITY
  }

  private DorrifenLiveIdentityValidationStatus status;

  public DorrifenLiveIdentityValidationException(DorrifenLiveIdentityValidationStatus status) {
    // The enum constant's name is passed up as the message, e.g. INVALID_IDENTITY.
    super(status.toString());
    this.status = status;
  }

  public DorrifenLiveIdentityValidationException(int errorCodeResourceId) {
    super(errorCodeResourceId);
  }

  public DorrifenLiveIdentityValidationException(String message) {
    super(message);
  }

  public DorrifenLiveIdentityValidationException(String message, Throwable cause) {
    super(message, cause);
  }

  public DorrifenLiveIdentityValidationException(int errorCodeResourceId, Throwable cause) {
    super(errorCodeResourceId, cause);
  }

  public DorrifenLiveIdentityValidationException(Throwable cause) {
    super(cause);
  }

  public DorrifenLiveIdentityValidationStatus getStatus() {
    return status;
  }
}
