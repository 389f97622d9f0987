/*
 * Calls the receiver's onReceive directly and reads the pending jobs from JobScheduler to see what
 * was scheduled. The first intent is built by newIntent around a service intent. The second is
 * built by hand with the extras "service_class" and "job_id" and names String as the class, so
 * only the class check can leave the job list empty.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.android.notifications.service.TravelNotificationsService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A geofence transition reaches the app as the broadcast TravelNotificationsHelper registers with
 * the location service: the receiver hands it to TravelNotificationsService as job 2000. A class
 * that is not a JobIntentService is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTravelServiceReceiverTest {

    private static List<JobInfo> jobs(Context context) {
        // Both tests share this helper, which reads every pending job from the framework
        // JobScheduler.
        return ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void aGeofenceBroadcastStartsTheTravelService() {
        Context context = RuntimeEnvironment.getApplication();
        // The test sets no job id here, so the 2000 checked below comes from newIntent or the
        // receiver.
        Intent broadcast = StartTravelServiceReceiver.newIntent(context, new Intent(context, TravelNotificationsService.class));
        new StartTravelServiceReceiver().onReceive(context, broadcast);

        List<JobInfo> jobs = jobs(context);
        // Exactly one job must be pending, and its component must name the travel service class.
        assertEquals(1, jobs.size());
        assertEquals(2000, jobs.get(0).getId());
        assertEquals(TravelNotificationsService.class.getName(), jobs.get(0).getService().getClassName());
    }

    @Test
    public void aClassThatIsNoJobIntentServiceIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(context, StartTravelServiceReceiver.class)
                .putExtra("service_class", String.class.getName()).putExtra("job_id", 2000);
        new StartTravelServiceReceiver().onReceive(context, broadcast);
        assertTrue(jobs(context).isEmpty());
    }
}
