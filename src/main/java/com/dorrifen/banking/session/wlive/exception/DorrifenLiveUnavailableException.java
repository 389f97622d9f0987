/*
 * Authentication exception subtype built from a message, a cause or both; unlike the validation
 * exceptions beside it, it takes no resource id and keeps no status.
 */
package com.dorrifen.banking.session.wlive.exception;

import com.dorrifen.banking.session.base.AuthenticationException;

public class DorrifenLiveUnavailableException extends AuthenticationException {

  public DorrifenLiveUnavailableException(String message) {
    super(message);
  }

  public DorrifenLiveUnavailableException(String message, Throwable cause) {
    super(message, cause);
  }

  public DorrifenLiveUnavailableException(Throwable cause) {
    super(cause);
  }
}
