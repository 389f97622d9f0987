/*
 * Exception for credential validation failures that can carry a status from its nested enum; only
 * the status constructor sets that status, so getStatus returns null for exceptions built from a
 * message, resource id or cause.
 */
package com.dorrifen.banking.session.wlive.exception;

import com.dorrifen.banking.session.base.CredentialValidationException;

public class DorrifenLiveCredentialValidationException extends CredentialValidationException {

  public enum DorrifenLiveCredentialValidationStatus {
    NO_IDENTITY,
    INVALID_IDENTITY
  }

  private DorrifenLiveCredentialValidationStatus status;

  public DorrifenLiveCredentialValidationException(DorrifenLiveCredentialValidationStatus status) {
    // The enum constant's name becomes the exception message, so the message reads NO_IDENTITY or
    // INVALID_IDENTITY.
    super(status.toString());
    this.status = status;
  }

  public DorrifenLiveCredentialValidationException(int errorCodeResourceId) {
    super(errorCodeResourceId);
  }

  public DorrifenLiveCredentialValidationException(String message) {
    super(message);
  }

  public DorrifenLiveCredentialValidationException(String message, Throwable cause) {
    super(message, cause);
  }

  public DorrifenLiveCredentialValidationException(int errorCodeResourceId, Throwable cause) {
    super(errorCodeResourceId, cause);
  }

  public DorrifenLiveCredentialValidationException(Throwable cause) {
    super(cause);
  }

  public DorrifenLiveCredentialValidationStatus getStatus() {
    return status;
  }
}
