package app.core;

/**
 * Credentials typed in full. After a successful logon they are kept for a moment, so that quick
 * logon can be registered with them.
 */
public abstract class TempCredentials extends AuthOperation {

    public String securityNumber;
    public String password;
}
