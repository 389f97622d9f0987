/*
 * Factory type implemented by LogonSetupFactoryImpl, which returns a LogonSetupSubcomponentImpl.
 */
package app.core;

public abstract interface LogonSetupSubcomponentFactory
  extends Injector.Factory
{
}
