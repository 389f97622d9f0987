/*
 * Handles the result of a simplified logon call; on success it stores the returned token in secure
 * hardware and records the request code as a preference. The callback turns each completed event
 * into a success carrying the response content, or into a failure, and hands it to the internal
 * logonListener. That listener checks the response's errors, saves the token and forwards success
 * to the outer listener. Response errors are logged and reported to the outer listener as a
 * failure, while a missing result or missing content is only logged.
 */
package app.core;

import com.dorrifen.banking.android.cryptolib.exception.NotInsideSecureHardwareException;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.event.ServiceEvent;
import com.dorrifen.banking.services.repository.RepositoryResult;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.qualaro.bank.onboarding.model.SimplifiedLogonResponse;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.token.ErrorMessage;

public final class SimplifiedLogonHandler
  implements OnboardingService
{
  private static final String TAG = "org.qualaro.bank.onboarding.services.service.impl.SimplifiedLogonServiceImpl";
  private OnboardingLogonListener listener;
  private int requestCode;
  private StatusMapper statusMapper = new DefaultStatusMapper();
  /**
   * A completed event counts as success only when it carries both a result and non-null content;
   * every other case, including onError, is routed to failure.
   */
  private ServiceCallback<SimplifiedLogonResponse> callback = new ServiceCallback<SimplifiedLogonResponse>()
  {
    @Override
    public final void onComplete(ServiceEvent<SimplifiedLogonResponse> event)
    {
      if (logonListener == null) {
        return;
      }
      RepositoryResult<SimplifiedLogonResponse> result = event.getResult();
      if (result == null)
      {
        logonListener.onLogonFailure();
        return;
      }
      SimplifiedLogonResponse content = result.getContent();
      if (content != null)
      {
        logonListener.onLogonSuccess(content);
        return;
      }
      logonListener.onLogonFailure();
    }
    
    @Override
    public final void onError()
    {
      if (logonListener != null) {
        logonListener.onLogonFailure();
      }
    }
  };
  private OnboardingLogonListener logonListener = new OnboardingLogonListener()
  {
    @Override
    public final void onLogonSuccess(SimplifiedLogonResponse response)
    {
      if (response != null)
      {
        List<ErrorMessage> errors = response.getErrors();
        boolean noErrors = false;
        // A null or empty error list means success. Any errors send the response down the failure
        // branch, which reports only the first error.
        if ((errors == null) || (errors.isEmpty())) {
          noErrors = true;
        }
        if (noErrors)
        {
          String token = response.getToken();
          // A success without a token does nothing: no key is stored and the outer listener is not
          // called.
          if (token != null)
          {
            try
            {
              // The token's UTF-8 bytes are stored before the preference is written. If the secure
              // store throws NotInsideSecureHardwareException, the method returns early and
              // touches neither the preference nor the outer listener.
              SsiApi.storeKey(token.getBytes(StandardCharsets.UTF_8));
            }
            catch (NotInsideSecureHardwareException e)
            {
              // The shared logger is looked up from the registry on first use and kept in
              // LoggerHolder for later calls.
              if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
              }
              LoggerHolder.logger.warn(SimplifiedLogonHandler.TAG, e);
              return;
            }
            if (PreferencesHolder.preferences == null) {
              PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The stored value is the decimal text of requestCode; for example, 3 is saved as "3".
            PreferencesHolder.preferences.putString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION, String.valueOf(requestCode));
            if (listener != null) {
              listener.onLogonSuccess(response);
            }
          }
        }
        else
        {
          // The try also covers reading the first error. A failure there, such as a null first
          // element, is logged as an error, and the outer listener is not told.
          try
          {
            String code = errors.get(0).getCode();
            String message = errors.get(0).getMessage();
            String tag = SimplifiedLogonHandler.TAG;
            StringBuilder builder = new StringBuilder();
            builder.append(code);
            builder.append(" : ");
            builder.append(message);
            if (LoggerHolder.logger == null) {
              LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(tag, builder.toString());
            if (listener != null) {
              listener.onLogonFailure();
            }
          }
          catch (Exception e)
          {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
              LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(SimplifiedLogonHandler.TAG, message, e);
          }
        }
      }
    }
    
    @Override
    public final void onLogonFailure()
    {
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.warn(SimplifiedLogonHandler.TAG, "Unable to process the request. Please try again.");
    }
  };
}
