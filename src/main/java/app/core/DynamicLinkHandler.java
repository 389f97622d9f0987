/*
 * Handles the result of fetching a pending dynamic link for WelcomeActivity. When link data
 * arrives, it parses the link URL into a Uri, stores it in the activity's deepLinkUri, and logs it
 * along with the launching intent's data. When no link data comes back, it logs that instead. The
 * shared logger is looked up from the registry on first use.
 */
package app.core;

import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.google.android.gms.tasks.OnSuccessListener;

import org.qualaro.bank.welcome.WelcomeActivity;

public final class DynamicLinkHandler implements OnSuccessListener<Object> {

  private WelcomeActivity activity;

  public DynamicLinkHandler(final WelcomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(final Object value) {
    // The cast fails with ClassCastException if the task yields any other type.
    final PendingDynamicLinkData result = (PendingDynamicLinkData) value;
    if (result != null) {
      DynamicLink dynamicLink = result.dynamicLink;
      String link = "";
      // Stays null when the data carries no link or no URL, which then clears deepLinkUri.
      Uri linkUri = null;
      if (dynamicLink != null && dynamicLink.url != null) {
        link = dynamicLink.url;
        linkUri = Uri.parse(link);
      }
      activity.deepLinkUri = linkUri;
      final String logPrefix = "Firebase Dynamic Link";
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(WelcomeActivity.TAG,
          logPrefix + " Success: Link - " + activity.deepLinkUri);
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(WelcomeActivity.TAG,
          logPrefix + " Success: Intent Data - " + activity.getIntent().getData());
    } else {
      if (LoggerHolder.logger == null) {
        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
      }
      LoggerHolder.logger.debug(WelcomeActivity.TAG, "Firebase Dynamic Link" + " - PendingDynamicLinkData = null");
    }
  }
}
