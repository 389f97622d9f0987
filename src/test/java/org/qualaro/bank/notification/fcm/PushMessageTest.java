/*
 * Hands intents straight to the listener service through Robolectric's service controller, then
 * inspects what the service left behind. Posted notifications are read from the shadow
 * notification manager, and queued work from the job scheduler. Each test builds its own service
 * and calls create before startCommand.
 */
package org.qualaro.bank.notification.fcm;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.core.MessagingService;

/** A push message the system hands to the app's listener service shows its notification, whose tap opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class PushMessageTest {

    @Test
    public void anAlertPushShowsANotificationThatOpensTheApp() {
        // aps carries the alert text as JSON and launch carries the action and parameter; the
        // parameter value is expected back in the tap intent under k_notif_id.
        Intent push = new Intent(MessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("aps", "{\"alert\":\"Your statement is ready\",\"category\":\"statement\"}")
                .putExtra("launch", "{\"launchAction\":\"alerts\",\"launchParam\":\"alert-77\"}");
        Robolectric.buildService(FirebaseListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification: none posted or a duplicate post both fail here.
        assertEquals(1, Shadows.shadowOf(manager).size());
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Your statement is ready", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent, so the
        // tap target can be checked without sending it.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("alert-77", tap.getStringExtra("k_notif_id"));
    }

    @Test
    public void aNewTokenQueuesTheTokenRegistrationWork() {
        // The new token arrives only as the token extra of the intent, with no other payload.
        Intent newToken = new Intent(MessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2");
        Robolectric.buildService(FirebaseListenerService.class, newToken).create().startCommand(0, 1);

        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null when nothing is queued under that id, and then getService
        // throws, failing the test.
        JobInfo job = scheduler.getPendingJob(1001);
        assertEquals(FcmRegistrationIntentService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void aPushWhoseAlertIsNotJsonIsTakenForALiveChatPush() {
        // The aps value is cut off mid-string with no closing brace, so it cannot be parsed as
        // JSON.
        Intent push = new Intent(MessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("aps", "{\"alert\": \"Your statement")
                .putExtra("launch", "{\"launchAction\":\"alerts\"}");
        Robolectric.buildService(FirebaseListenerService.class, push).create().startCommand(0, 1);

        // The bank's parser refuses it; with native chat on (chat.native), the live chat plug-in shows its notice instead.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).size());
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // The notice is identified only by its channel id; its text is not checked.
        assertEquals("evdedex.notification", shown.getChannelId());
    }
}
