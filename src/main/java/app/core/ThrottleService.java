/*
 * Service contract for sending a ThrottleRequest with an Android context, with results reported
 * through a PushTokenListener.
 */
package app.core;

import android.content.Context;

import org.qualaro.bank.onboarding.model.ThrottleRequest;

public interface ThrottleService
  extends ServiceHandle
{
  void requestThrottle(Context context, ThrottleRequest request, PushTokenListener listener);
}
