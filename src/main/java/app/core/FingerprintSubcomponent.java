/*
 * Injector type implemented by FingerprintSubcomponentImpl for the fingerprint fragment.
 */
package app.core;

public abstract interface FingerprintSubcomponent extends Injector
{
}
