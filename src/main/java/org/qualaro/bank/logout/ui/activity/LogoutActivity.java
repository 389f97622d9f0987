/*
 * Drives the screen shown once a session has ended, offering a feedback prompt and a way back to
 * the launch flow. initContent wires the feedback and done buttons and opens FeedbackActivity at
 * once when the starting intent carries a true showFeedback extra. handleActivityResult then
 * records whether feedback was sent and updates the screen. The feedbackPending flag links these
 * steps: while it is true, onPauseHook keeps the activity alive, and otherwise a pause finishes
 * it. Both finish and onBackHandled store true under KEY_IS_SHOW_HOME_TAB, and the static relaunch
 * logs the session off before opening this screen.
 */
package org.qualaro.bank.logout.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.base.SessionException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.AppVersionCookieUtil;
import app.core.DebouncedClickListener2;
import app.core.DebugLog;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.LogonPolicy;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.KeepOnNextPause;
import app.core.ReportingErrorModel;
import app.core.SessionManager;
import app.core.SsiApi;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.nps.FeedbackActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.tile.view.TileView;
import org.qualaro.bank.utils.AppInternalLinkage;

/**
 * Screen shown after the user has signed out.
 */
public final class LogoutActivity extends BaseAppCompatActivity implements KeepOnNextPause {

    /**
     * Request code for FeedbackActivity. The literal 122 used where the prompt is started has the
     * same value, so both launch paths reach the branch of handleActivityResult that checks this
     * constant.
     */
    private static final int REQUEST_FEEDBACK_PROMPT = 122;

    private static Companion companion = new Companion((byte) 0);

    private Button feedbackButton;
    private TextView messageView;
    private TileView tileContainer;
    /**
     * Set from the feedback result and true only after FeedbackActivity returned RESULT_OK;
     * onResumeSetup uses it to pick which view is tracked.
     */
    private boolean feedbackSubmitted;
    /**
     * Package-visible so the click listener can set it. While it is true, onPauseHook does not
     * finish the activity, so FeedbackActivity can cover this screen without ending it.
     */
    boolean feedbackPending;

    private TileView promoTile;

    private Map<Integer, View> views;

    @Override
    public final void onNewIntentHook(Intent intent) {
        DebugLog.checkNotNullParameter(intent, "");
        super.onNewIntentHook(intent);
        // Rebuilds the whole activity instead of updating the current views in place.
        recreate();
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout);
        applyLogoToolbar();
        messageView = (TextView) findViewById(R.id.logout_msg_text_view);
        tileContainer = (TileView) findViewById(R.id.tile_container);
        promoTile = (TileView) findViewById(R.id.logout_promo_tile_layout);
        Button button = (Button) findViewById(R.id.feedback_button);
        LogoutActivity self = this;
        if (button != null) {
            WebViewUtils.setOnDebouncedClickListener(button, new DebouncedClickListener2() {
                @Override
                public final void onDebouncedClick(View view) {
                    DebugLog.checkNotNullParameter(view, "");
                    // Set before launching so that the pause caused by FeedbackActivity opening
                    // does not finish this screen.
                    self.feedbackPending = true;
                    LogoutActivity.launchFeedback(self);
                }
            });
        } else {
            button = null;
        }
        // Stays null when the layout has no feedback button; the result handler checks for null
        // before hiding it.
        feedbackButton = button;
        WebViewUtils.setOnDebouncedClickListener(findViewById(R.id.done_button), new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View view) {
                DebugLog.checkNotNullParameter(view, "");
                // The done button behaves exactly like a handled back press.
                onBackHandled();
            }
        });
        Intent intent = getIntent();
        // A missing intent, or a false or absent showFeedback extra, skips the automatic prompt.
        if (intent != null && intent.getBooleanExtra("showFeedback", false)) {
            feedbackPending = true;
            startActivityForResult(new Intent(this, FeedbackActivity.class), 122);
            Companion.trackFeedback(true);
        }
        AppVersionCookieUtil.setAuthCookie(getString(R.string.BRAND_DOMAIN));
    }

    @Override
    public final void onResumeSetup() {
        boolean showThankYou;
        // Both tiles are reloaded with null arguments on every resume, and a missing view is
        // skipped.
        TileView tileContainer = this.tileContainer;
        if (tileContainer != null) {
            DebugLog.checkNotNull(tileContainer);
            tileContainer.loadTile(null, null);
        }
        if (promoTile != null) {
            promoTile.loadTile(null, null);
        }
        // Example: after a RESULT_OK feedback result, the resume is tracked as the thank-you view;
        // on first display or after a cancel, it is tracked as the plain signed-out view.
        if (feedbackSubmitted) {
            showThankYou = true;
        } else {
            showThankYou = false;
        }
        AnalyticKey.trackView(showThankYou ? AnalyticKey.SIGNED_OUT_SCREEN_FEEDBACK_THANK_YOU : AnalyticKey.SIGNED_OUT_SCREEN);
    }

    @Override
    public final void onPauseHook() {
        // Example: pressing Home with feedbackPending false finishes the screen, while
        // FeedbackActivity in front keeps it alive because the flag is true. The isFinishing check
        // keeps finish from being called a second time.
        if (!(feedbackPending || isFinishing())) {
            finish();
        }
    }

    @Override
    public final void finish() {
        // Runs after super.finish, so the flag is written every time finish is called, whether
        // from onPauseHook, the app-store branch or elsewhere.
        super.finish();
        // The provider is looked up from CommonsRegistry on first use and cached in the static
        // field for later callers.
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.provider.putBoolean(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB, true);
    }

    @Override
    public final void cleanup() {
        super.cleanup();
        // Temporary keys are cleared only when no simplified logon token is held; when one is
        // held, they are kept.
        if (!SsiApi.helper.hasSimplifiedLogonToken()) {
            LogonPolicy.actions.clearTempKeys();
        }
    }

    /**
     * Returns true to mark the back press as handled. It sets the home-tab flag and starts
     * LaunchActivity but does not call finish itself.
     */
    @Override
    public final boolean onBackHandled() {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.provider.putBoolean(SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB, true);
        LaunchActivity.start((Activity) this);
        return true;
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go straight to the super call at the end.
        if (requestCode == REQUEST_FEEDBACK_PROMPT) {
            boolean submitted;
            // Any other result, including cancel, counts as not
            // submitted.
            if (resultCode == Activity.RESULT_OK) {
                submitted = true;
            } else {
                submitted = false;
            }
            feedbackSubmitted = submitted;
            if (submitted) {
                for (View view : new View[]{feedbackButton}) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                TextView messageView = this.messageView;
                // Requires the layout to contain the message view; if it is missing, this check
                // fails.
                DebugLog.checkNotNull(messageView);
                messageView.setText(R.string.thanks_feedback_msg);
                // Without the requestedLaunchMarket extra, the screen stays up and shows the
                // thanks text. With it, the app store is opened and this screen finishes, and
                // feedbackPending stays true because finish is already under way.
                if (data == null || !data.getBooleanExtra("requestedLaunchMarket", false)) {
                    feedbackPending = false;
                } else {
                    AppInternalLinkage.openAppStore((Activity) this);
                    finish();
                }
            } else {
                // After a cancelled prompt, the button and message are left as they were, so the
                // user can open feedback again.
                feedbackPending = false;
            }
        }
        // Every result, including request 122, is also passed to the superclass.
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void refresh() {
        // Marks feedback as pending so the next pause does not finish the activity.
        feedbackPending = true;
    }

    public static final void launchFeedback(LogoutActivity activity) {
        activity.startActivityForResult(new Intent((Context) activity, FeedbackActivity.class), 122);
        Companion.trackFeedback(true);
    }

    /**
     * Ends the app's session, then starts a fresh signed-out screen and finishes the caller. Passing
     * null does nothing.
     */
    public static final void relaunch(Activity activity) {
        if (activity != null) {
            try {
                SessionManager.logoff(SessionManager.getSession(ReportingErrorModel.class));
            } catch (SessionException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn("LogoutActivity", e);
            }
            activity.startActivity(new Intent((Context) activity, LogoutActivity.class));
            activity.finish();
        }
    }

    @Override
    public final boolean isTrustCheckSkipped() {
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        static void trackFeedback(boolean openFeedback) {
            Map<String, Object> trackingData = new HashMap<>();
            // The action is recorded with the single value "feedback" under a fixed key.
            trackingData.put("${ktype}", "feedback");
            AnalyticKey.trackAction(AnalyticKey.SIGNED_OUT_SCREEN_FEEDBACK_ACTION, trackingData);
        }

        public Companion(byte b) {
            this();
        }
    }

    public LogoutActivity() {
        this.views = new LinkedHashMap<>();
    }
}
