/*
 * Permission result callback that ignores the value and calls WelcomeActivity.doNothing.
 */
package app.core;

import org.qualaro.bank.welcome.WelcomeActivity;

public final class WelcomeStatusCallback implements PermissionResultCallback {

  @Override
  public void onResult(final Object value) {
    WelcomeActivity.doNothing();
  }

}
