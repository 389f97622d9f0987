/*
 * Quick logon callbacks for register and deregister, plus error reporting and value provision.
 */
package app.core;

public interface QuickLogonListener extends CompassErrorCallback, ValueProvider {
    void onRegister();
    void onDeregister();
}
