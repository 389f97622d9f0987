/*
 * Factory type implemented by FullCredentialFactoryImpl, which returns a
 * FullCredentialSubcomponentImpl.
 */
package app.core;

public abstract interface FullCredentialSubcomponentFactory
        extends Injector.Factory
{
}
