/*
 * Logs on with full credentials through the shared helper, then creates and starts the app-cleared
 * service and calls onTaskRemoved on it directly. The session id held by SessionManager must go
 * from set to null.
 */
package org.qualaro.bank.logout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.AppClearedDetectionService;
import app.core.ReportingErrorModel;
import app.core.SessionManager;

/** When the app's task is removed from recents, the service the start began logs the session off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class AppClearedLogoffTest {

    @Test
    public void removingTheTaskLogsTheSessionOff() throws Exception {
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        // Precondition: with a session id present, the later null shows the logoff cleared it, not
        // that it was never set.
        assertNotNull(SessionManager.getSession(ReportingErrorModel.class).sessionId);

        // The service is created and started (no flags, start id 1) before onTaskRemoved, the
        // order the system uses.
        Robolectric.buildService(AppClearedDetectionService.class).create().startCommand(0, 1).get().onTaskRemoved(new Intent());

        assertNull(SessionManager.getSession(ReportingErrorModel.class).sessionId);
    }
}
