/*
 * Injector type for biometric logon fragments, implemented by BiometricLogonSubcomponentImpl.
 */
package app.core;

public abstract interface BiometricLogonSubcomponent
  extends Injector
{
}
