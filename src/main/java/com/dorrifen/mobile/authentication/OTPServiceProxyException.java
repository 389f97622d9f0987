/*
 * Checked exception carrying an AuthenticationState. The state's toString becomes the message, and
 * the state itself is returned by getServiceStatus.
 */
package com.dorrifen.mobile.authentication;

import com.dorrifen.banking.authentication.AuthenticationState;

public class OTPServiceProxyException extends Exception
{

    private static final long serialVersionUID = -4065027390281127703L;
    private AuthenticationState status;

    public OTPServiceProxyException(AuthenticationState status)
    {
        // status must be non-null, since toString is called on it before it is stored.
        super(status.toString());
        this.status = status;
    }

    public AuthenticationState getServiceStatus()
    {
        return this.status;
    }
}
