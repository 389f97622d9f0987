/*
 * Injector type implemented by LogonSetupSubcomponentImpl for the logon setup activity.
 */
package app.core;

public abstract interface LogonSetupSubcomponent extends Injector
{
}
