/*
 * Handles a refresh-data message from a web page when the MeltaTec feature is enabled. The message
 * is logged and parsed as JSON, and a non-empty context value is passed to MeltaTec.changeContext
 * on a background executor. revokeConsent does nothing.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.qualaro.bank.meltatec.MeltaTec;

public final class MeltaTecRefreshHandler implements ConsentHandler {

	private static final String TAG;

	static{
		TAG  = "RefreshDataForMeltaTecHandler";
		new DefaultConstructorTag((byte) 0);
	}

	@Override
	public void applyConsent(final WebView webView, String message) {
		MeltaTecFeature.Helper helper = MeltaTecFeature.Helper.INSTANCE;

		if (MeltaTecFeature.Helper.isMeltaTecEnabled()) {
			try {
				String logMessage = "MeltaTec RefreshData: " + message;
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.info(TAG, logMessage);
				JSONObject json = new JSONObject(message);
				// optString returns an empty string when the key is absent, so a missing context
				// is skipped like an empty one.
				String context = json.optString("context");

				boolean isBlank = (context == null || context.isEmpty());

				if (!isBlank) {
					final String finalContext = context; // context is guaranteed non-null here

					Context appContext = ApplicationBase2.getInstance();

					Executor executor = BackgroundExecutors.getExecutor(appContext);

					// Runs off the calling thread, so exceptions thrown by changeContext happen on
					// the executor and are not caught below.
					executor.execute(() -> {
						MeltaTec.changeContext(finalContext);
					});

				}

			} catch (Exception e) {
				// Invalid JSON and other failures before the hand-off are logged at debug and
				// otherwise swallowed.
				String logMessage = "RefreshData for MeltaTec exception: " + e;
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.debug(TAG, logMessage);
			}
		}
	}


	public static final class DefaultConstructorTag {
		private DefaultConstructorTag() {
		}

		public DefaultConstructorTag(byte marker) {
			this();
		}
	}

	@Override
	public void revokeConsent(Context context) {

	}
}
