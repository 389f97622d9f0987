/*
 * Factory type implemented by BiometricLogonFactoryImpl, which returns a
 * BiometricLogonSubcomponentImpl.
 */
package app.core;

public abstract interface BiometricLogonSubcomponentFactory
  extends Injector.Factory
{
}
