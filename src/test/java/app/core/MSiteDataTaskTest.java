/*
 * A BankServer is started before each test and stopped after it. fetch runs MSiteDataTask against
 * the server's status service with an optional query and blocks on get() until the background work
 * ends. It then idles the main looper so the main-thread step writes the preferences the tests
 * read.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;

/**
 * The start's site status check: MSiteDataTask asks the stand-in's status service and keeps the
 * web banking version and the maintenance block in the preferences that Splash and logon read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSiteDataTaskTest {
    private BankServer server;
    private PreferencesStore preferences;

    @Before
    public void setUp() throws Exception {
        server = BankServer.withDefaultData().start();
        preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void fetch(String query) throws Exception {
        MSiteDataTask task = new MSiteDataTask(server.url() + "/services/msite/status" + query, true, false, null);
        task.execute();
        // get() only waits for the background work; the step that writes the preferences runs on
        // the main thread, hence the idle that follows.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStatusStoresTheWebBankingVersionAndNoBlock() throws Exception {
        fetch("");
        assertEquals("MB3", preferences.getString(SBGSecurePreferenceConstants.KEY_MSITE_MB_VERSION));
        // The flags are stored as the strings "True" and "False", so they are compared as text.
        assertEquals("False", preferences.getString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED));
        // With MB3 stored as the version, isMb2Version reports false.
        assertFalse(MSiteClient.isMb2Version());
    }

    @Test
    public void duringMaintenanceTheBlockAndItsMessageAreStored() throws Exception {
        // The query asks the server about a moment inside its maintenance window, so the status
        // carries the block flag and its message.
        fetch("?at=2026-03-05T01:00:00Z");
        assertEquals("True", preferences.getString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_INITIATED));
        assertTrue(preferences.getString(SBGSecurePreferenceConstants.KEY_MSITE_BLOCKING_MSG).startsWith("Due to planned system maintenance"));
    }
}
