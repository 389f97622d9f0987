/*
 * Runs a job that repeatedly requests the user's location until it is stopped. onStartJob reads
 * the polling interval from config, creates a location requester whose completion callbacks
 * reschedule the poll, sets isPolling and posts the first poll to a Handler. Each poll checks
 * isPolling and the airport travel preference, then starts an asynchronous location task on the
 * shared parallel executor. When that task finishes, or disconnects with TIMEOUT, the next poll is
 * posted after timeoutMillis. stopRequests clears isPolling and removes pending posts, and is
 * called from both onStopJob and onDestroy.
 */
package com.dorrifen.banking.android.notifications.service;

import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Handler;

import com.dorrifen.banking.android.locator.util.UserLocationRequester;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.ServiceLocator;

import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.InjectingJobService;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

/**
 * Service that's scheduled when a geofence boundary is entered until it is
 * finally exited.
 *
 * This service will periodically poll for the user's location while it is active.
 */
public class TravelNotificationsPollingService extends InjectingJobService {
	private static final String TAG = TravelNotificationsPollingService.class.getName();

	/**
	 * The time delay between requests to refresh the user's location.
	 */
	private long timeoutMillis;

	/**
	 * Whether or not the polling service is active, and hasn't yet been stopped.
	 */
	private boolean isPolling;

	/**
	 * Parameters passed to this service.
	 */
	private JobParameters jobParameters;

	/**
	 * Scheduled handler used for polling purposes.
	 */
	private Handler handler;

	/**
	 * One pass of the poll loop. It either finishes the job or launches a location task, and that
	 * task's callbacks post it again.
	 */
	private Runnable pollRunnable = new Runnable() {
		@Override
		public final void run() {
			// A poll that fires after stopRequests has cleared the flag ends the loop without
			// requesting a location.
			if (!isPolling) {
				return;
			}

			if (PreferencesHolder.store == null) {
				PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
			}
			// A missing preference counts as enabled.
			boolean travelNotificationsEnabled = PreferencesHolder.store
					.getBoolean(NotificationsKey.USER_AIRPORT_TRAVEL_NOTIFICATIONS, true);
			if (!travelNotificationsEnabled) {
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.debug(TAG, "Travel notifications has been disabled.");
				// Returning without starting a location task means no callback posts the runnable
				// again, so the loop ends here.
				jobFinished(jobParameters, false);
				return;
			}

			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.debug(TAG, "Requesting location.");

			UserLocationRequester.LocationRequestConfig.ConfigBuilder configBuilder =
					new UserLocationRequester.LocationRequestConfig.ConfigBuilder();

			UserLocationRequester.LocationRequestConfig config =
					new UserLocationRequester.LocationRequestConfig(configBuilder);

			// Needs locationRequester, which onStartJob assigns before the first post. The task
			// reports back through the requester's overridden callbacks.
			locationRequester.new LocationConnectTask(TravelNotificationsPollingService.this, config)
					.executeOnExecutor(ServiceLocator.INSTANCE.getParallelExecutorService());
		}
	};

	/**
	 * Object that will be responsible for requesting the user's location.
	 */
	private UserLocationRequester locationRequester;

	@Override
	public boolean onStartJob(JobParameters jobParameters) {
		if (LoggerHolder.logger == null) {
			LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		}
		LoggerHolder.logger.debug(TAG, "onStartJob.");

		// Kept so the poll runnable can pass it to jobFinished.
		this.jobParameters = jobParameters;

		/* Set the time between requests for location to the value in the config, or 60 seconds
		 * if it could not be retrieved. */
		if (ConfigHolder.store == null) {
			ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
		}
		// -1 marks a missing value. The config is then reloaded once and read again, falling back
		// to 60.
		int timeoutSeconds = ConfigHolder.store.getInt("locator.airport.polling.timeout.seconds", -1);
		if (timeoutSeconds == -1) {
			if (ConfigHolder.store == null) {
				ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
			}
			ConfigHolder.store.reload();
			if (ConfigHolder.store == null) {
				ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
			}
			timeoutSeconds = ConfigHolder.store.getInt("locator.airport.polling.timeout.seconds", 60);
		}

		// Example: 60 seconds gives 60000 ms, the delay used by scheduleNextRequest.
		timeoutMillis = timeoutSeconds * 1000;

		// Two completion paths lead back into the loop: notifyFinished, and onDisconnected with a
		// TIMEOUT reason.
		locationRequester = new UserLocationRequester() {
			@Override
			public final void onDisconnected(DisconnectReason disconnectReason) {

				// Only reasons other than success are logged.
				if (disconnectReason != DisconnectReason.SUCCESS) {
					if (LoggerHolder.logger == null) {
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.debug(TAG, "onDisconnect. disconnectReason: " + disconnectReason);
				}

				// Of the disconnect reasons, only TIMEOUT reschedules from this callback.
				if (disconnectReason == DisconnectReason.TIMEOUT) {
					if (LoggerHolder.logger == null) {
						LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
					}
					LoggerHolder.logger.debug(TAG, "onLocationUpdated. Finished location request. isActive: " + isPolling);
					if (isPolling) {
						scheduleNextRequest();
					}
				}
			}

			@Override
			public final void notifyFinished() {
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.debug(TAG, "onLocationUpdated. Finished location request. isActive: " + isPolling);
				// Checking isPolling stops a request that completes after stopRequests from
				// posting the runnable again.
				if (isPolling) {
					scheduleNextRequest();
				}
			}
		};

		// Set before the first post, otherwise the runnable would return straight away.
		isPolling = true;

		// A Handler created with no arguments binds to the calling thread's looper, so every poll
		// runs on the thread that called onStartJob.
		handler = new Handler();
		handler.post(pollRunnable);

		// Returning true tells the system that work continues after this method returns, until
		// jobFinished is called.
		return true;
	}

	@Override
	public void onDestroy() {
		if (LoggerHolder.logger == null) {
			LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		}
		LoggerHolder.logger.debug(TAG, "onDestroy.");

		// Stops the loop before the service is torn down, so no delayed poll runs afterwards.
		stopRequests();
		super.onDestroy();
	}

	@Override
	public boolean onStopJob(JobParameters jobParameters) {

		stopRequests();
		// Returning false here and passing false to jobFinished both decline a reschedule.
		jobFinished(jobParameters, false);

		return false;
	}

	private void stopRequests() {
		if (LoggerHolder.logger == null) {
			LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		}
		LoggerHolder.logger.debug(TAG, "stopRequests.");

		isPolling = false;

		if (handler != null) {
			// A null token removes every pending callback and message, including a delayed
			// pollRunnable.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void scheduleNextRequest() {
		handler.postDelayed(pollRunnable, timeoutMillis);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}
}
