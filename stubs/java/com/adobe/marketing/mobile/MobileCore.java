// Stand-in for Adobe Mobile SDK (com.adobe.marketing.mobile, v1-style API), which no registry serves:
// only the members the app calls. It records what it is handed so the app's calls can be seen.
package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MobileCore {
    /** One entry per call handed to the SDK: kind, name and data. */
    public static final class Call {
        public final String kind;
        public final String name;
        public final Map<String, String> data;

        Call(String kind, String name, Map<String, String> data) {
            this.kind = kind;
            this.name = name;
            this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
        }

        @Override
        public String toString() {
            return kind + " " + name + " " + data;
        }
    }

    static final Set<String> extensions = new LinkedHashSet<>();
    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private static final Map<String, Object> configuration = new HashMap<>();
    private static Application application;
    private static boolean started;
    private static String advertisingIdentifier;

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** Starts the registered extensions and hands the callback the start result. */
    public static void start(AdobeCallback<?> callback) {
        // Here start only sets a flag and calls the callback at once, on the caller's thread, with
        // null. The Adobe SDK boots its registered extensions in the background before calling
        // back.
        started = true;
        if (callback != null) {
            callback.call(null);
        }
    }

    public static boolean isStarted() {
        return started;
    }

    public static void updateConfiguration(Map<String, Object> config) {
        if (config != null) {
            synchronized (configuration) {
                configuration.putAll(config);
            }
        }
    }

    public static Map<String, Object> getConfiguration() {
        synchronized (configuration) {
            return new HashMap<>(configuration);
        }
    }

    public static void setAdvertisingIdentifier(String id) {
        advertisingIdentifier = id;
    }

    public static String getAdvertisingIdentifier() {
        return advertisingIdentifier;
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        calls.add(new Call("lifecycleStart", null, additionalContextData));
    }

    public static void lifecyclePause() {
        calls.add(new Call("lifecyclePause", null, null));
    }

    /**
     * These track and lifecycle methods only append a Call to the list that getCalls reads. The
     * Adobe SDK hands them to its extensions, which send them on.
     */
    public static void trackAction(String action, Map<String, String> contextData) {
        calls.add(new Call("action", action, contextData));
    }

    public static void trackState(String state, Map<String, String> contextData) {
        calls.add(new Call("state", state, contextData));
    }

    /** What the app has handed the SDK so far, oldest first. */
    public static List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    static void register(String extension) throws InvalidInitException {
        if (application == null) {
            throw new InvalidInitException("MobileCore.setApplication must be called before registering " + extension);
        }
        extensions.add(extension);
    }

    public static Set<String> getRegisteredExtensions() {
        return Collections.unmodifiableSet(extensions);
    }
}
