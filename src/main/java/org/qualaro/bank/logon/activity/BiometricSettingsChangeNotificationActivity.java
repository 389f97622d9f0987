/*
 * Shows a notice that the device's biometric settings have changed. initContent sets the layout
 * and, when the tracker reports the title's context as trackable, schedules a focus move to the
 * title. It then renders the description from HTML and attaches listeners to the confirm and
 * launch-settings buttons, giving each listener this activity. Views are looked up through a
 * per-instance cache that fills on first use. The static helpers take the activity as an argument
 * to finish it with the result code or to open the system security settings.
 */
package org.qualaro.bank.logon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BiometricSettingsConfirmListener;
import app.core.BiometricSettingsDismissListener;
import app.core.BaseAppCompatActivity;
import app.core.FocusRequester;
import app.core.Tracker;
import app.core.TrackerHolder;
import app.core.WebViewUtils;

import org.bom.bank.R;

/**
 * Screen notifying the user that the device's biometric settings have changed.
 */
public final class BiometricSettingsChangeNotificationActivity extends BaseAppCompatActivity {

    /**
     * The byte argument only selects the public constructor, which delegates to the private one
     * and does nothing else.
     */
    public static final Companion Companion = new Companion((byte) 0);

    // Result code set when the user confirms the notification
    private static final int RESULT_CODE = 120;

    /**
     * Maps view ids to views already found. It is created in the constructor, so it exists before
     * initContent calls findCachedView.
     */
    private Map<Integer, View> viewCache;

    public static final int getResultCode() {
        return RESULT_CODE;
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.biometric_settings_change_layout);

        TextView tvTitle = (TextView) findCachedView(R.id.tvTitle);
        View titleView = tvTitle;
        Context context = titleView.getContext();
        // The shared tracker is filled from the commons registry on first use, and later screens
        // reuse the same instance.
        if (TrackerHolder.tracker == null) {
            TrackerHolder.tracker = CommonsRegistry.INSTANCE.lookup(Tracker.class);
        }
        // Move focus to the title shortly after the screen is shown
        if (TrackerHolder.tracker.isTrackable(context)) {
            // Waits 1000 ms before asking for focus on the title.
            titleView.postDelayed(new FocusRequester(titleView), 1000L);
        }

        TextView descriptionView = (TextView) findCachedView(R.id.tvDescription);
        // Each view is null-checked because findCachedView returns null when the layout has no
        // view with that id.
        if (descriptionView != null) {
            descriptionView.setText(Html.fromHtml(getString(R.string.biometric_settings_changed_description_detail)));
        }
        final Button btnConfirm = (Button) findCachedView(R.id.btnConfirmation);
        if (btnConfirm != null) {
            WebViewUtils.setOnClickListener(btnConfirm, new BiometricSettingsConfirmListener(this));
        }
        final Button btnLaunchSettings = (Button) findCachedView(R.id.btnLaunchSettings);
        if (btnLaunchSettings != null) {
            WebViewUtils.setOnClickListener(btnLaunchSettings, new BiometricSettingsDismissListener(this));
        }
    }

    /**
     * The result has to be set before finish() for Android to deliver 120 to the activity that
     * started this one for a result.
     */
    public static void finishWithResult(BiometricSettingsChangeNotificationActivity activity) {
        activity.setResult(RESULT_CODE);
        activity.finish();
    }

    public static void openSecuritySettings(BiometricSettingsChangeNotificationActivity activity) {
        Intent securityIntent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        securityIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The system security settings open in their own task.
        securityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(securityIntent);
    }

    /**
     * Returns the cached view, or looks it up and caches it. Only non-null lookups are stored, so
     * a missing id is looked up again on every call.
     */
    private View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public final boolean onBackHandled() {
        // Always reports the back press as handled and does nothing else.
        return true;
    }

    public BiometricSettingsChangeNotificationActivity() {
        this.viewCache = new LinkedHashMap<>();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
