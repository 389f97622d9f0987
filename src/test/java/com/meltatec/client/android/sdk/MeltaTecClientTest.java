/*
 * Starts the MeltaTecClient singleton against a BankServer started fresh for each test, polls its
 * state and session id until the session exists, and reads that session back as JSON from the
 * server's /meltatec/sessions endpoint. Because INSTANCE is shared by all tests, tearDown stops
 * the client before the server, so the next test's start is not refused as a second start. The
 * background test builds a plain Activity and drives it through pause, stop, start and resume,
 * checking the client's state right after each step.
 */
package com.meltatec.client.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltatec.client.android.sdk.contract.ExtendedOptions;
import com.meltatec.client.android.sdk.contract.State;
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.BankServer;

/**
 * Device data: the SDK started for a customer and CSID opens a session with the stand-in
 * back end and sends the device's static data in it, leaving out the collectors the session's
 * settings turn off; it pauses while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeltaTecClientTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has its own server.
     */
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = BankServer.withDefaultData().start();
    }

    @After
    public void tearDown() {
        // The singleton is stopped first; a still-running client would throw on the next test's
        // start.
        MeltaTecClient.INSTANCE.stop();
        server.stop();
    }

    @Test
    public void aStartedClientSendsTheDeviceDataInItsSession() throws Exception {
        MeltaTecClient client = MeltaTecClient.INSTANCE;
        client.start(server.url() + "/meltatec", "willowtest", RuntimeEnvironment.getApplication(), "csid-1", new ExtendedOptions(), null);

        JsonObject session = null;
        // Up to 200 rounds of 50 ms, about 10 seconds; the session is re-read each round because
        // it can exist before its static data has arrived.
        for (int i = 0; i < 200 && (client.getState() != State.STARTED || session == null || session.getAsJsonArray("static").size() == 0); i++) {
            Thread.sleep(50);
            String sid = client.getSessionID();
            if (sid != null) {
                session = JsonParser.parseString(get(server.url() + "/meltatec/sessions/" + sid)).getAsJsonObject();
            }
        }
        assertEquals(State.STARTED, client.getState());
        // static is an array of [name, value] pairs, so each check looks for one pair's JSON text.
        String sent = session.getAsJsonArray("static").toString();
        assertTrue(sent, sent.contains("[\"device_model\",\"" + Build.MODEL + "\"]"));
        assertTrue(sent, sent.contains("[\"version_client\",\"" + MeltaTecClient.VERSION + "\"]"));
        // For cores only the name is matched, with no value.
        assertTrue(sent, sent.contains("\"cores\""));
        // meltatec.properties turns the sensor list off for the session
        assertFalse(sent, sent.contains("sensor_list"));
        assertEquals("csid-1", session.get("csid").getAsString());
    }

    @Test
    public void theClientPausesWhileTheAppIsInTheBackground() throws Exception {
        MeltaTecClient client = MeltaTecClient.INSTANCE;
        // Started with null extended options here, unlike the first test.
        client.start(server.url() + "/meltatec", "willowtest", RuntimeEnvironment.getApplication(), "csid-1", null, null);
        for (int i = 0; i < 200 && client.getState() != State.STARTED; i++) {
            Thread.sleep(50);
        }
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        // Stopping the only activity is what moves the client to PAUSED; the check runs
        // immediately, with no wait.
        screen.pause().stop();
        assertEquals(State.PAUSED, client.getState());

        // Starting and resuming the activity again returns the client to STARTED.
        screen.start().resume();
        assertEquals(State.STARTED, client.getState());
    }

    @Test
    public void aSecondStartIsRefusedWhileTheClientRuns() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MeltaTecClient.INSTANCE.start(server.url() + "/meltatec", "willowtest", application, "csid-1", null, null);
        // Its session opens before the server stops, so no request of it is left for the next test's to queue behind.
        for (int i = 0; i < 200 && MeltaTecClient.INSTANCE.getState() != State.STARTED; i++) {
            Thread.sleep(50);
        }
        try {
            // A second start with another CSID while the first runs must throw
            // InvalidOperationException whose message says it is already started.
            MeltaTecClient.INSTANCE.start(server.url() + "/meltatec", "willowtest", application, "csid-2", null, null);
            fail("a running client started again");
        } catch (InvalidOperationException expected) {
            assertTrue(expected.getMessage().contains("already started"));
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body would make next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
