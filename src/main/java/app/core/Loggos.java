/*
 * Builds analytics records and hands them to an uploader once a domain is known. initialize, or
 * onCsdsDomain with a non-null domain, sets the domain and account. upload turns the user
 * properties and events into JSON records and passes them to logSender. HttpUploader posts them on
 * its own thread and reports the outcome on the main thread. If upload runs before initialization,
 * it reports an error and sends nothing.
 */
package app.core;

import com.evdedex.infra.Infra;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's analytics log: once given the account's loggos domain (from CSDS), uploads the user
 * properties and queued events there.
 */
public final class Loggos {
    /**
     * Null until initialized; upload checks it before sending.
     */
    private String domain;
    private String brandId;
    private List<String> userIds = new ArrayList<>();

    /**
     * Whatever uploader is assigned here receives every batch upload builds.
     */
    public LoggosUploader logSender = new HttpUploader();

    public final void initialize(String domain, String brandId, List<String> userIds) {
        this.domain = domain;
        this.brandId = brandId;
        this.userIds = userIds == null ? new ArrayList<String>() : userIds;
    }

    /** Called when CSDS answers: a null domain leaves the log uninitialized. */
    public final void onCsdsDomain(String brandId, String domain, List<String> userIds) {
        if (domain != null) {
            initialize(domain, brandId, userIds);
        }
    }

    public final void upload(Map<String, Object> userProperties, Collection<UserEvent> events, LoggosUploader.UploadCallback callback) {
        List<JSONObject> records = new ArrayList<>();
        try {
            for (UserEvent event : events) {
                // Each record copies the user properties, then adds the event name and the event
                // properties, so later keys overwrite earlier ones. For example, {a:1} plus event
                // "open" with b=2 gives {a:1, eventName:"open", b:2}.
                JSONObject record = new JSONObject(userProperties);
                record.put("eventName", event.name.toString());
                for (EventProperty property : event.properties) {
                    record.put(property.propertyName, property.propertyValue);
                }
                records.add(record);
            }
            // With no events, one record of the user properties alone is sent, so a batch is never
            // empty.
            if (records.isEmpty()) {
                records.add(new JSONObject(userProperties));
            }
        } catch (Exception e) {
            // A put that JSONObject rejects, such as a non-finite number, lands here with only the
            // records built so far.
            callback.onError(records, e);
            return;
        }
        // This check runs after building, so the callback still receives the records.
        if (domain == null) {
            callback.onError(records, new IllegalStateException("Loggos is not initialized."));
            return;
        }
        logSender.send(domain, brandId, records, callback);
    }

    /** Posts the records as a JSON array to https://{domain}/api/loggos/log, off the caller's thread. */
    static final class HttpUploader implements LoggosUploader {
        @Override
        public void send(String domain, String brandId, List<JSONObject> records, UploadCallback callback) {
            new Thread(() -> {
                try {
                    // The brandId is sent as the accountId query parameter.
                    HttpURLConnection connection = (HttpURLConnection) new URL("https://" + domain + "/api/loggos/log?accountId=" + brandId).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new JSONArray(records).toString().getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    // Integer division checks the status class: 204 gives 2 and passes, while 404
                    // gives 4 and fails.
                    if (code / 100 != 2) {
                        connection.disconnect();
                        throw new java.io.IOException("HTTP " + code);
                    }
                    String body;
                    // The "\\A" delimiter makes the whole body one token. An empty body yields "".
                    try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                        body = scanner.hasNext() ? scanner.next() : "";
                    }
                    Infra.instance.postOnMainThread(() -> callback.onSuccess(body));
                } catch (Exception e) {
                    // The error callback gets the same records that were attempted.
                    Infra.instance.postOnMainThread(() -> callback.onError(records, e));
                }
            }, "Loggos").start();
        }
    }
}
