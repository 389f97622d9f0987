/*
 * Handles the two download events for a DocumentViewerPlugin. Each event logs a message under the
 * plugin's tag. It then reads the plugin's weakly held Activity and posts work to its UI thread:
 * an OpenFileRunnable for the event on onStarted, an ActivityTaskRunnable on onFinished. If the
 * Activity has been collected, the event is logged and nothing else happens.
 */
package app.core;

import android.app.Activity;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.files.FileEvent;

public final class DocumentDownloadCallback implements DownloadListener
{
  private DocumentViewerPlugin owner;

  DocumentDownloadCallback(DocumentViewerPlugin owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onStarted(FileEvent event) {
	Activity activity;
	// The shared tag keeps these log lines grouped with the plugin's own messages.
	String tag = DocumentViewerPlugin.getTag();
    if (LoggerHolder.logger == null)
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    LoggerHolder.logger.debug(tag, "file downloaded");
    // The reference is weak, so get() may return null once the Activity is gone; posting is
    // skipped then.
    activity = (Activity)DocumentViewerPlugin.getActivityRef(owner).get();
    if (activity != null) {
      activity.runOnUiThread(new OpenFileRunnable(event, activity));
    }
  }

  @Override
  public final void onFinished(FileEvent event)
  {
	Activity activity;
	String tag = DocumentViewerPlugin.getTag();
    if (LoggerHolder.logger == null)
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);

    LoggerHolder.logger.debug(tag, "file downloading failed");
    activity = (Activity)DocumentViewerPlugin.getActivityRef(owner).get();
    if (activity != null)
      activity.runOnUiThread(new ActivityTaskRunnable(owner,activity));
  }
}
