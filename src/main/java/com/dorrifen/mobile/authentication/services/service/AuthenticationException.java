/*
 * Checked exception for authentication failures, built from a message alone or from a message plus
 * the cause that triggered it.
 */
package com.dorrifen.mobile.authentication.services.service;

public class AuthenticationException extends Exception
{

    public AuthenticationException(String message)
    {
        super(message);
    }

    public AuthenticationException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
