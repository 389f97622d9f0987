// Stand-in for the AppDynamics mobile agent (EUM), which no registry serves: only the members the app
// calls, under the names the app uses for them. It records what it is handed.
package app.core;

import android.content.Context;

import java.util.Set;

public final class AgentConfig {
    public final String appKey;
    public final Context context;
    public final String collectorUrl;
    public final String screenshotUrl;
    public final int loggingLevel;
    public final CollectorChannelFactory channelFactory;
    public final String applicationName;
    public final Set<String> excludedUrlPatterns;
    public final boolean compileTimeInstrumentationCheck;
    public final boolean autoInstrument;
    public final Object networkRequestCallback;
    public final Object crashCallback;
    public final int interactionCaptureMode;
    public final boolean screenshotsEnabled;
    public final boolean crashReportingEnabled;
    public final boolean jsAgentAjaxEnabled;
    public final boolean jsAgentEnabled;

    public AgentConfig(String appKey, Context context, String collectorUrl, String screenshotUrl, int loggingLevel,
                       CollectorChannelFactory channelFactory, String applicationName, Set<String> excludedUrlPatterns,
                       boolean compileTimeInstrumentationCheck, boolean autoInstrument, Object networkRequestCallback,
                       Object crashCallback, int interactionCaptureMode, boolean screenshotsEnabled,
                       boolean crashReportingEnabled, boolean jsAgentAjaxEnabled, boolean jsAgentEnabled) {
        this.appKey = appKey;
        this.context = context;
        this.collectorUrl = collectorUrl;
        this.screenshotUrl = screenshotUrl;
        this.loggingLevel = loggingLevel;
        this.channelFactory = channelFactory;
        this.applicationName = applicationName;
        this.excludedUrlPatterns = excludedUrlPatterns;
        this.compileTimeInstrumentationCheck = compileTimeInstrumentationCheck;
        this.autoInstrument = autoInstrument;
        this.networkRequestCallback = networkRequestCallback;
        this.crashCallback = crashCallback;
        this.interactionCaptureMode = interactionCaptureMode;
        this.screenshotsEnabled = screenshotsEnabled;
        this.crashReportingEnabled = crashReportingEnabled;
        this.jsAgentAjaxEnabled = jsAgentAjaxEnabled;
        this.jsAgentEnabled = jsAgentEnabled;
    }

    /** Mutable settings; the byte argument only sets this constructor apart, as in the agent. */
    public static final class Builder {
        public String appKey;
        public Context context;
        public String collectorUrl;
        public String screenshotUrl;
        public int loggingLevel = 1;
        public CollectorChannelFactory channelFactory;
        public String applicationName;
        public Set<String> excludedUrlPatterns;
        public boolean compileTimeInstrumentationCheck = true;
        public boolean autoInstrument = true;
        public Object networkRequestCallback;
        public Object crashCallback;
        public int interactionCaptureMode;
        public boolean screenshotsEnabled = true;
        public boolean crashReportingEnabled = true;
        public boolean jsAgentAjaxEnabled;
        public boolean jsAgentEnabled = true;

        public Builder(byte ignored) {
        }
    }
}
