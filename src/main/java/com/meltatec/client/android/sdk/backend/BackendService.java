package com.meltatec.client.android.sdk.backend;

import com.meltatec.android.commonsdk.logging.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.CollectorConfig;

/**
 * The SDK's link to the MeltaTec back end at the server URL the host app gives: opens a session for
 * a customer and CSID (POST {server}/session, answered with the session id and the collection
 * settings) and sends collected data in it (POST {server}/data).
 */
public final class BackendService {

    private final String serverUrl;
    private final String customerId;
    private final CollectorConfig configuration;
    private final BackendEventService eventService;
    private volatile String sessionID;
    private volatile String csid;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BackendService(String serverUrl, String customerId, CollectorConfig configuration, BackendEventService eventService) {
        this.serverUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        this.customerId = customerId;
        this.configuration = configuration;
        this.eventService = eventService;
    }

    public final String getSessionID() {
        return sessionID;
    }

    public final void addEventListener(INewSessionStartedEventListener listener) {
        eventService.addEventListener(listener);
    }

    /**
     * Opens a new session in the background; its settings replace the collection settings held and
     * the listeners learn its id. A failure is logged and no session starts.
     */
    public final void startNewSession(final String csid) {
        this.csid = csid;
        executor.execute(() -> {
            try {
                JSONObject request = new JSONObject();
                request.put("cid", customerId);
                request.put("csid", csid == null ? JSONObject.NULL : csid);
                JSONObject answer = post("/session", request);
                JSONObject settings = answer.optJSONObject("config");
                if (settings != null) {
                    configuration.update(settings);
                }
                sessionID = answer.getString("sid");
                eventService.publishNewSessionStarted(sessionID);
            } catch (Exception e) {
                if (Log.getInstance() == null) {
                    Log.setInstance(new Log((byte) 0));
                }
                Log.getInstance().logError("Failed starting a session with " + serverUrl, e);
            }
        });
    }

    /** The CSID goes with the data sent from now on. */
    public final void updateCsid(String csid) {
        this.csid = csid;
    }

    /** Sends one batch: the static items and the events, by collector. */
    public final void send(JSONArray staticItems, JSONObject events) throws IOException, JSONException {
        JSONObject request = new JSONObject();
        request.put("cid", customerId);
        request.put("sid", sessionID);
        request.put("csid", csid == null ? JSONObject.NULL : csid);
        request.put("static", staticItems);
        request.put("events", events);
        post("/data", request);
    }

    private JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("MeltaTec back end answered " + status + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                String text = bytes.toString("UTF-8");
                return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            }
        } finally {
            connection.disconnect();
        }
    }
}
