/*
 * Asynchronous logon registration contract: each call takes a token and a ServiceCallback and
 * returns a Future for the typed response.
 */
package app.core;

import com.dorrifen.banking.android.logon.compass.registration.model.LogonDeregistrationResponse;
import com.dorrifen.banking.android.logon.compass.registration.model.LogonRegistrationResponse;

import java.util.concurrent.Future;

public interface RegistrationService extends ServiceHandle {

    Future<LogonRegistrationResponse> registerAsync(String token, ServiceCallback<LogonRegistrationResponse> callback);

    Future<LogonDeregistrationResponse> deregisterAsync(String token, ServiceCallback<LogonDeregistrationResponse> callback);

}
