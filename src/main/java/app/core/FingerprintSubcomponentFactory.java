/*
 * Factory type implemented by FingerprintFactoryImpl, which returns a FingerprintSubcomponentImpl.
 */
package app.core;

public abstract interface FingerprintSubcomponentFactory
  extends Injector.Factory
{
}
