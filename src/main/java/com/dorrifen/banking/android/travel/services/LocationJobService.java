/*
 * Runs a persisted JobScheduler job that starts the injected position tracker when the job begins
 * and stops it when the system stops the job. scheduleJob registers job 138 with a 2-second
 * minimum delay, a six-hour override deadline and any network. onStartJob returns true, so the job
 * stays active until onStopJob. onStopJob reports the job finished without a reschedule, then asks
 * the travel notifications helper to check for a device restart. Both callbacks fetch the shared
 * logger from the registry on first use.
 */
package com.dorrifen.banking.android.travel.services;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.InjectingJobService;
import app.core.InjectionMarker;
import app.core.PositionFixer;
import app.core.Logger;
import app.core.LoggerHolder;

public class LocationJobService extends InjectingJobService implements InjectionMarker {
    /**
     * Left null unless something assigns it; while null, start and stop are skipped and the job
     * only logs.
     */
    public PositionFixer locationTracker = null;

    @Override
    public boolean onStartJob(JobParameters jobParam) {
        String message = "onStartJobCalled : Job Id : " + jobParam.getJobId();
        if (LoggerHolder.log == null) {
            LoggerHolder.log = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.log.debug("LocationJobService", message);

        if (locationTracker != null) {
            locationTracker.start(getApplicationContext());
        }

        // Returning true tells the scheduler that work continues after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParam) {
        if (jobParam != null) {
            if (locationTracker != null) {
                locationTracker.stop();
            }

            // Passing false asks the scheduler not to retry this run through the backoff policy.
            jobFinished(jobParam, false);
            String message = "onStopJob : Job Id : " + jobParam.getJobId();
            if (LoggerHolder.log == null) {
                LoggerHolder.log = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.log.debug("LocationJobService", message);
        }

        // This runs even when jobParam is null.
        TravelNotificationsHelper.INSTANCE.checkIfDeviceRestarted(this);
        return true;
    }

    public static void scheduleJob(Context context) {
        // Scheduling again with the same id 138 replaces the pending job rather than adding a
        // second one.
        JobInfo.Builder builder = new JobInfo.Builder(138, new ComponentName(context, LocationJobService.class));
        builder.setMinimumLatency(2 * 1000);
        // 60*60*1000*6 = 21,600,000 ms, which is six hours and fits in an int.
        builder.setOverrideDeadline(60 * 60 * 1000 * 6);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // 30*60*1000 = 1,800,000 ms, a 30-minute linear backoff step.
        builder.setBackoffCriteria(30 * 60 * 1000, JobInfo.BACKOFF_POLICY_LINEAR);
        builder.setRequiresDeviceIdle(false);
        builder.setRequiresCharging(false);
        builder.setPersisted(true);

        // "jobscheduler" is the value of Context.JOB_SCHEDULER_SERVICE; if the service is
        // unavailable, nothing is scheduled and no error is raised.
        JobScheduler jobScheduler = ((JobScheduler) context.getSystemService("jobscheduler"));
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }
}
