/*
 * Injector type implemented by FullCredentialSubcomponentImpl for the credential fragment.
 */
package app.core;

public abstract interface FullCredentialSubcomponent extends Injector
{
}
