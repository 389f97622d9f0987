/*
 * Runnable that, when run, null-checks its stored DownloadFileActivity through DebugLog and starts
 * the download on it.
 */
package app.core;

import org.qualaro.bank.ui.activity.DownloadFileActivity;

public final class DownloadFileRunnable implements Runnable {

	private DownloadFileActivity activity;

	public DownloadFileRunnable(DownloadFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()  {
		DebugLog.checkNotNullParameter(activity, "");
		DownloadFileActivity.startDownload(activity);
	}
}
