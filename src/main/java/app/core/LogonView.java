/*
 * Contract for a logon screen, used to signal logon start and end, run a logon, switch fragments
 * and read the username and retry state.
 */
package app.core;

import org.qualaro.bank.logon.fragment.AbstractLogonFragment;

public interface LogonView {
    void onLogonStart();
    void onLogonEnd();

    void logon(AccessNumber value, AuthOperation op);
    void navigateTo(Class<? extends AbstractLogonFragment> value);

    String getUsername();

    boolean isRetrying();
}
