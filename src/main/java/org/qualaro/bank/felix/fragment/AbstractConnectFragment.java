/*
 * Base for the Connect fragments. On attach it keeps the host context as the ConnectServicesView
 * listener and as the PageFragment tracking provider, when the context implements each one.
 * handleDeeplink reads the path segments of the hosting activity's Intent data. It hands them to
 * the subclass hook handlePathSegments only when they go deeper than getPathDepth. Static helpers
 * parse URLs to find the action type or a query parameter; on any exception they log at debug
 * level and fall back to NONE or null. The logger is looked up lazily and cached in the shared
 * static LoggerHolder.
 */
package org.qualaro.bank.felix.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.ConnectServicesView;
import app.core.DebugLog;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PageFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.qualaro.bank.felix.model.ConnectActionType;

/**
 * Base fragment for the Connect screens.
 * Talks to the hosting activity through ConnectServicesView.
 */
public abstract class AbstractConnectFragment extends BaseFragment2 {

    private static final String LOG_TAG = "AbstractConnectFragment";

    /**
     * Stays null when the host is not a ConnectServicesView, so every use in subclasses
     * null-checks it first.
     */
    ConnectServicesView listener;

    /**
     * Stays null when the host is not a PageFragment; getAnalyticsData then returns null.
     */
    PageFragment trackingProvider;

    /** {@inheritDoc} */
    @Override
    public final void onViewAttach(@NotNull Context context) {
        // The two instanceof checks are independent, so one host can fill both fields.
        if (context instanceof ConnectServicesView) {
            listener = (ConnectServicesView) context;
        } else {
            // The Logger is fetched from CommonsRegistry only on first use and then reused through
            // the static holder. The same pattern repeats in the helper methods below.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(LOG_TAG, "This context has no FelixConnectWorkflowListener");
        }

        if (context instanceof PageFragment) {
            trackingProvider = (PageFragment) context;
        }
    }

    @Nullable
    @Override
    public final Map<String, Object> getAnalyticsData() {
        PageFragment trackingProvider = this.trackingProvider;
        return trackingProvider != null ? trackingProvider.getTrackingData() : null;
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    protected final void handleDeeplink() {
        Uri uri;
        List<String> path = null;

        BaseAppCompatActivity activity = (BaseAppCompatActivity) getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            // The default depth of -1 lets any non-empty path through. With depth 4, a path of 5
            // segments gives 5 > 4 and 5 == 4 + 1, so the data is cleared before the hand-off; a
            // path of 6 segments keeps it.
            int expectedPathDepth = getPathDepth();
            uri = intent.getData();
            if (uri != null) {
                path = uri.getPathSegments();
            }
            int pathSize;
            if (path != null && !path.isEmpty()) {
                pathSize = path.size();
            } else {
                // A missing URI or an empty path yields -1, which never exceeds a depth of -1 or
                // more, so nothing is handled.
                pathSize = -1;
            }

            // The deeplink must reach past the segment handled by this fragment
            if (pathSize > expectedPathDepth) {
                // Clear the Intent data once its last segment is consumed here
                if (pathSize == expectedPathDepth + 1) {
                    // The path list was read before this point, so it still reaches the hook. A
                    // later call finds no data, gets -1 and does not act on the same deeplink
                    // again.
                    intent.setData(null);
                }

                handlePathSegments(path);
            }
        }
    }

    /**
     * The default hook ignores the segments; subclasses that return a real depth override it.
     */
    protected void handlePathSegments(@NotNull List<String> pathSegments) { }

    /**
     * @return The index of the deeplink path segment handled by this fragment, or -1 for none.
     */
    protected int getPathDepth() { return -1; }

    @NotNull
    public String getTrackingName() {
        return "";
    }

    /**
     * Parses the URL and compares only its path with the CHAT action type string. A matching path
     * gives CHAT and any other path gives NONE. An exception from parsing or comparing is logged
     * and also gives NONE.
     */
    protected static ConnectActionType resolveActionType(@Nullable String compassActionURL) {
        CharSequence chatLink;
        boolean isChat;
        try {
            Uri uri = Uri.parse(compassActionURL);
            chatLink = (CharSequence) uri.getPath();

            isChat = DebugLog.areEqual(chatLink, ConnectActionType.CHAT.getActionType());
        } catch (Exception exception) {
            String msg = new StringBuilder("Exception while getting ConnectActionType. exception: ")
                    .append(exception.getMessage()).toString();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(LOG_TAG, msg);
            return ConnectActionType.NONE;

        }
        return isChat ? ConnectActionType.CHAT : ConnectActionType.NONE;
    }

    @Nullable
    protected static String getQueryParam(@Nullable String url, @Nullable String key) {
        String queryParam = null;

        try {
            Uri uri = Uri.parse(url);

            queryParam = uri.getQueryParameter(key);
        } catch (Exception exception) {
            String msg = "Exception while getting query param from given url: " +
                    url + ". exception: " + exception.getMessage();

            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(LOG_TAG, msg);
        }

        return queryParam;
    }

    /**
     * Clears the cached view lookups.
     */
    public void clearViews() {
        // Subclasses override clearViews to clear their own maps, and onDestroyView calls the
        // overriding version.
        viewCache.clear();
    }

    /**
     * Field initializers run at construction whatever their position, so this map exists before
     * clearViews can be called.
     */
    private Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    public static final class Companion {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }
    }

    static {
        // The static block creates one Companion when the class is initialised and does not keep
        // the instance.
        new Companion((byte)0);
    }
}
