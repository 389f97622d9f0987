/*
 * Injector type implemented by PasswordSubcomponentImpl for the password fragment.
 */
package app.core;

public abstract interface PasswordSubcomponent extends Injector
{
}
