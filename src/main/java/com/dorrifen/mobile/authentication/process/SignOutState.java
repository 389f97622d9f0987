/*
 * Sign-out has a single outcome here, SUCCESS.
 */
package com.dorrifen.mobile.authentication.process;

public enum SignOutState
{
    SUCCESS
}
