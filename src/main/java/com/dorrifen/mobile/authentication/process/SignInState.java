/*
 * The three outcomes a sign-in can reach: success, error or retry.
 */
package com.dorrifen.mobile.authentication.process;

public enum SignInState
{
    SUCCESS, ERROR, RETRY
}
