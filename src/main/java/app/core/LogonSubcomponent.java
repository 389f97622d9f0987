/*
 * Injector type implemented by LogonActivitySubcomponentImpl for the logon activity.
 */
package app.core;

public abstract interface LogonSubcomponent extends Injector
{
}
