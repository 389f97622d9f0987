/*
 * An AuthenticationException that may carry a UCodeId. Only the message-and-code constructor sets
 * it, so after the cause constructor getUCodeId returns null.
 */
package com.dorrifen.mobile.authentication.services.service;

import com.dorrifen.banking.UCodeId;

public class GatekeeperException extends AuthenticationException
{

    private UCodeId uCodeId;

    public GatekeeperException(String message, UCodeId uCodeId)
    {
        super(message);
        this.uCodeId = uCodeId;
    }

    public GatekeeperException(String message, Throwable cause)
    {
        // uCodeId stays null on this path.
        super(message, cause);

    }

    public UCodeId getUCodeId()
    {
        return this.uCodeId;
    }
}
