/*
 * Shows a one-time primer screen that renders a string array as a bulleted list, then moves on to
 * the welcome or launch screen once location and phone-state permissions are settled. The continue
 * button hands the permission check to RsaPermissionHelper, and grant results are passed back to
 * it. Each time onResumeSetup runs, the granted permissions are checked again, and the screen
 * either advances, offers a location settings dialog, or waits. Two boolean preferences in the
 * shared PreferencesHolder store carry state across resumes: the background-location rationale
 * flag and the primer-shown flag. Dialogs open the app's system settings page with request code
 * 145 or 122, and handleActivityResult decides what to do on return.
 */
package org.qualaro.bank.rsa.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.core.ArrayUtils;
import app.core.BaseAppCompatActivity;
import app.core.ClickableEnabler;
import app.core.DebugLog;
import app.core.DeepLinkIntentForwarder;
import app.core.DialogButtonListener;
import app.core.LinkClickListener;
import app.core.MapBuilder;
import app.core.NativeDialog;
import app.core.PendingRequest;
import app.core.PermissionUtils;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.RsaPermissionHelper;
import app.core.SimpleDialogButtonListener;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.welcome.WelcomeActivity;

public final class RSASecurityPrimerActivity extends BaseAppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);
    private Map<Integer, View> views = new LinkedHashMap();

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Runs the superclass handling first, then passes the request code and grant results to
     * RsaPermissionHelper; the permissions array is null-checked but not forwarded.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DebugLog.checkNotNullParameter(permissions, "");
        DebugLog.checkNotNullParameter(grantResults, "");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RsaPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // The layout must be set before the findViewById lookups below; the bullet list is built
        // only if this TextView exists in the layout.
        setContentView(R.layout.activity_rsa_security_primer);
        TextView textView = (TextView) findViewById(R.id.sub_heading_location_items_list_TextView);
        if (textView != null) {
            String[] itemTexts = getResources().getStringArray(R.array.primer_location_items_list);
            DebugLog.checkNotNullExpressionValue(itemTexts, "");
            List items = ArrayUtils.asList(itemTexts);
            // Gap and radius are pixel sizes from dimension resources, and the bullet colour is
            // read once and shared by every span.
            int bulletGap = textView.getResources().getDimensionPixelSize(R.dimen.bullet_point_to_text_gap);
            int bulletRadius = textView.getResources().getDimensionPixelSize(R.dimen.bullet_point_radius);
            int color = textView.getResources().getColor(R.color.white_color);
            SpannableStringBuilder result = new SpannableStringBuilder();
            // Each item ends with a newline so each BulletSpan covers exactly one paragraph; for
            // example, two array items give two bulleted lines.
            for (String item : (List<String>) items) {
                String line = item + '\n';
                // The BulletSpan constructor taking a radius is only available from API 28
                if (Build.VERSION.SDK_INT >= 28) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended afterwards
                    // does not extend this item's span.
                    result.append(line, new BulletSpan(bulletGap, color, bulletRadius), 33);
                } else {
                    result.append(line, new BulletSpan(bulletGap, color), 33);
                }
            }
            textView.setText(result);
        }
        TextView continueButton = (TextView) findViewById(R.id.continue_button);
        DebugLog.checkNotNullExpressionValue(continueButton, "");
        // Clicks on the continue button go through a LinkClickListener that is given both the
        // button and this activity.
        WebViewUtils.setClickListener(continueButton, new LinkClickListener(continueButton, this));
        AnalyticKey.trackView(AnalyticKey.SECURITY_CONSENT);
    }

    /**
     * Turns off clicking on the button and posts a ClickableEnabler for it 300 ms later, so a
     * second tap within that window finds the view not clickable. RsaPermissionHelper then checks
     * and requests the permissions.
     */
    public static void handleContinueClick(TextView textView, RSASecurityPrimerActivity rSASecurityPrimerActivity) {
        DebugLog.checkNotNullParameter(textView, "");
        DebugLog.checkNotNullParameter(rSASecurityPrimerActivity, "");
        View view = (View) textView;
        DebugLog.checkNotNullParameter(view, "");
        view.setClickable(false);
        view.postDelayed(new ClickableEnabler(view), 300);
        RsaPermissionHelper.checkAndRequestPermissions(rSASecurityPrimerActivity);
    }

    /**
     * Continues the given PendingRequest unchanged; a null request fails the parameter check
     * before proceed is called.
     */
    public static void proceedRequest(PendingRequest request) {
        DebugLog.checkNotNullParameter(request, "");
        request.proceed();
    }

    @Override
    public final void onResumeSetup() {
        super.onResumeSetup();
        // Below API 29 the screen advances only when foreground location and phone state are both
        // granted; otherwise it stays and waits for the continue button.
        if (Build.VERSION.SDK_INT < 29) {
            if (PermissionUtils.hasLocation(this) && PermissionUtils.hasPhoneState(this)) {
                proceedToNextScreen();
                return;
            }
            return;
        }
        RSASecurityPrimerActivity rSASecurityPrimerActivity = this;
        // From API 29 background location is checked on its own; a result of 0 is
        // PermissionChecker.PERMISSION_GRANTED.
        if (PermissionChecker.checkPermission(rSASecurityPrimerActivity, "android.permission.ACCESS_BACKGROUND_LOCATION",
                android.os.Process.myPid(), android.os.Process.myUid(), rSASecurityPrimerActivity.getPackageName()) == 0
                && PermissionUtils.hasPhoneState(this)) {
            // With background location and phone state both granted, the rationale flag is set so
            // the settings dialog is never offered afterwards, and the screen advances.
            Key key = SBGSecurePreferenceConstants.KEY_IS_BG_LOC_RATIONALE_SHOWN;
            // PreferencesHolder.store is a shared static filled lazily from CommonsRegistry on
            // first use; every read and write in this class repeats this null check first.
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.store.putBoolean(key, true);
            proceedToNextScreen();
        } else if (PermissionUtils.hasLocation(rSASecurityPrimerActivity) && PermissionUtils.hasPhoneState(this)) {
            Key key = SBGSecurePreferenceConstants.KEY_IS_BG_LOC_RATIONALE_SHOWN;
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            if (!PreferencesHolder.store.getBoolean(key, false)) {
                PreferencesHolder.store.putBoolean(key, true);
                showLocationSettingsDialog();
                return;
            }
            proceedToNextScreen();
        }
    }

    /**
     * True once the background-location rationale flag has been stored, either on resume or after
     * full background permission was seen.
     */
    public static final boolean isRetrying() {
        Key key = SBGSecurePreferenceConstants.KEY_IS_BG_LOC_RATIONALE_SHOWN;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.store.getBoolean(key, false);
    }

    /**
     * True until proceedToNextScreen stores the primer-shown flag; a missing key reads as false,
     * so a store without it reports the primer as pending.
     */
    public static final boolean isRsaPrimerPending() {
        Key key = SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return !PreferencesHolder.store.getBoolean(key, false);
    }

    /**
     * Marks the primer as shown and logs the consent event before leaving; finish removes this
     * screen so back does not return to it.
     */
    public final void proceedToNextScreen() {
        Key key = SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putBoolean(key, true);
        trackConsentThankYou();
        Intent intent;
        // The simplified logon path starts WelcomeActivity with a plain intent, while the launch
        // path hands this activity's own launch intent and the new intent to
        // DeepLinkIntentForwarder.
        if (WelcomeActivity.shouldShowSimplifiedLogon()) {
            intent = new Intent(this, WelcomeActivity.class);
        } else {
            intent = new Intent(this, LaunchActivity.class);
            Intent launchIntent = getIntent();
            DebugLog.checkNotNullExpressionValue(launchIntent, "");
            DeepLinkIntentForwarder.forwardIntentExtras(this, launchIntent, intent);
        }
        startActivity(intent);
        finish();
    }

    public final void showPermissionDeniedDialog() {
        final RSASecurityPrimerActivity rsaSecurityPrimerActivity = this;
        // Settings opens this app's system details page with request code 145, which
        // handleActivityResult treats differently from 122.
        DialogButtonListener listener = new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                RSASecurityPrimerActivity rSASecurityPrimerActivity = rsaSecurityPrimerActivity;
                Uri fromParts = Uri.fromParts("package", rSASecurityPrimerActivity.getPackageName(), null);
                rSASecurityPrimerActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fromParts), 145);
            }

            @Override
            public final void onNegativeButtonClick() {
                // Exit with location granted on API 29+ and no rationale flag yet offers the
                // location settings dialog instead of leaving; this path does not set the flag.
                // Every other case advances.
                if (PermissionUtils.hasLocation(rsaSecurityPrimerActivity)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        Key key = SBGSecurePreferenceConstants.KEY_IS_BG_LOC_RATIONALE_SHOWN;
                        if (PreferencesHolder.store == null) {
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        if (!PreferencesHolder.store.getBoolean(key, false)) {
                            RSASecurityPrimerActivity.retryLocationSettingsDialog(rsaSecurityPrimerActivity);
                            return;
                        }
                    }
                    RSASecurityPrimerActivity.proceedFromDialog(rsaSecurityPrimerActivity);
                } else {
                    RSASecurityPrimerActivity.proceedFromDialog(rsaSecurityPrimerActivity);
                }
            }
        };
        // Picks the message by what is missing: both permissions give the all message, phone state
        // alone gives the phone message, and any other case, such as phone granted and location
        // denied, gives the location message.
        int messageRes = !PermissionUtils.hasPhoneState(this) && !PermissionUtils.hasLocation(this)
                ? R.string.rsa_security_never_ask_msg_all
                : !PermissionUtils.hasPhoneState(this) ? R.string.rsa_security_never_ask_msg_phone
                : R.string.rsa_security_never_ask_msg_location;
        new NativeDialog(this, listener).setTitleRes(R.string.are_you_sure).setMessageRes(messageRes).setPositiveRes(R.string.btn_settings).setNegativeRes(R.string.exit).build().show();
    }

    /**
     * Settings returns with request code 122 and Not now advances; neither button changes the
     * rationale flag.
     */
    public final void showLocationSettingsDialog() {
        final RSASecurityPrimerActivity rsaSecurityPrimerActivity = this;
        new NativeDialog(rsaSecurityPrimerActivity, new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                Uri fromParts = Uri.fromParts("package", rsaSecurityPrimerActivity.getPackageName(), null);
                rsaSecurityPrimerActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, fromParts), 122);
            }

            @Override
            public final void onNegativeButtonClick() {
                RSASecurityPrimerActivity.proceedFromDialog(rsaSecurityPrimerActivity);
            }
        }).setTitleRes(R.string.rsa_update_location_settings).setRationale().setPositiveRes(R.string.btn_settings).setNegativeRes(R.string.not_now).build().show();
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // On API 29+, a return with code 145 while the rationale flag is unset offers the location
        // settings dialog; any other code, or a set flag, advances. Below API 29 every return
        // advances, and the superclass result is still returned.
        if (Build.VERSION.SDK_INT >= 29) {
            Key key = SBGSecurePreferenceConstants.KEY_IS_BG_LOC_RATIONALE_SHOWN;
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            if (!PreferencesHolder.store.getBoolean(key, false) && requestCode == 145) {
                showLocationSettingsDialog();
            } else {
                proceedToNextScreen();
            }
        } else {
            proceedToNextScreen();
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }

    private final void trackConsentThankYou() {
        // callStatus starts as "allowed" and is reused for the call key, so it stays "allowed" unless phone state is missing.
        String callStatus = "allowed";
        String locationStatus;
        if (PermissionUtils.hasLocation(this)) {
            locationStatus = callStatus;
        } else {
            locationStatus = "denied";
        }
        // For example, location granted and phone state denied give ${klocation}=allowed and
        // ${kcall}=denied.
        Pair[] pairArr = new Pair[2];
        pairArr[0] = new Pair<>("${klocation}", locationStatus);
        if (!PermissionUtils.hasPhoneState(this)) {
            callStatus = "denied";
        }
        pairArr[1] = new Pair<>("${kcall}", callStatus);
        HashMap properties = MapBuilder.toHashMap(pairArr);
        AnalyticKey.trackAction(AnalyticKey.SECURITY_CONSENT_THANK_YOU, (Map) properties);
    }

    /**
     * Static entry points that the dialog listeners call to reach the instance methods.
     */
    public static final void retryLocationSettingsDialog(RSASecurityPrimerActivity activity) {
        activity.showLocationSettingsDialog();
    }

    public static final void proceedFromDialog(RSASecurityPrimerActivity activity) {
        activity.proceedToNextScreen();
    }
}
