/*
 * Turns a service call's completion into main-thread callbacks. A response with no errors goes to
 * the result callback. A missing response, a response carrying errors or a failed call becomes a
 * FallbackErrorRunnable, which gives the result callback the first chance to handle the error
 * before the error callback.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.transaction.WBGError;
import com.dorrifen.banking.commons.transaction.WBGResponse;
import com.dorrifen.banking.services.event.ServiceEvent;

import java.util.ArrayList;

import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;

public final class CompassResponseCallback<T> implements ServiceCallback {


	private CompassErrorCallback callback;


	final CompassResultCallback resultCallback;

	public CompassResponseCallback(CompassResultCallback resultCallback, CompassErrorCallback callback) {
		super();
		this.resultCallback = resultCallback;
		this.callback = callback;
	}

	@Override
	public void onComplete(ServiceEvent event) {
		// The event object must be a WBGResponse or this cast throws.
		final WBGResponse response = (WBGResponse) event.getObject();
		if (response != null) {
			ArrayList<WBGError> wbgErrors = response.getErrors();
			// A null error list counts the same as an empty one, meaning success.
			if (wbgErrors == null || wbgErrors.isEmpty()){
				Runnable responseDispatch = new Runnable() {
					@Override
					public void run() {
						resultCallback.onResult(response);
					}
				};
				new Handler(Looper.getMainLooper()).post(responseDispatch);
			}else{
				// CompassAuthError.parse turns the service error list into the error passed on.
				FallbackErrorRunnable error = new FallbackErrorRunnable(resultCallback, CompassAuthError.parse(wbgErrors),
						callback);
				new Handler(Looper.getMainLooper()).post(error);
			}
		}else{
			FallbackErrorRunnable error = new FallbackErrorRunnable(resultCallback, GenericError.GENERIC_COMPASS,
					callback);
			new Handler(Looper.getMainLooper()).post(error);
		}
	}

	@Override
	public void onError() {
		FallbackErrorRunnable error = new FallbackErrorRunnable(resultCallback, GenericError.GENERIC_COMPASS,
				callback);
		new Handler(Looper.getMainLooper()).post(error);
	}
}
