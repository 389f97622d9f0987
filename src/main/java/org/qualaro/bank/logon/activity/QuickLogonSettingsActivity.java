/*
 * Hosts the quick logon settings screen. initContent sets the layout, and configureToolbar always
 * enables the back button and places QuickLogonSettingsFragment in the content view. start opens
 * the screen either for a result with request code 135, or directly while finishing the caller.
 * handleActivityResult acts only on code 135. It shows a generic error named by the returned error
 * extra; otherwise, for a non-empty status message, it logs off the session and shows the message
 * in a snackbar. The screen always asks for the trust check.
 */
package org.qualaro.bank.logon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.base.SessionException;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.ReportingErrorModel;
import app.core.SessionManager;
import app.core.SnackbarHelper;
import app.core.SsiApi;
import app.core.KotlinStrings;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import org.bom.bank.R;
import org.qualaro.bank.logon.fragment.QuickLogonSettingsFragment;
import org.qualaro.bank.logon.model.GenericError;

public final class QuickLogonSettingsActivity extends BaseAppCompatActivity {
    private Map<Integer, View> viewCache;

    @Override
    public final void configureToolbar(boolean hasBackButton) {
        // Passes true whatever argument is given, so the back button is always shown.
        super.configureToolbar(true);
        setTitle(R.string.quick_logon);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        try {
            Fragment fragment = Fragment.instantiate(QuickLogonSettingsActivity.this, QuickLogonSettingsFragment.class.getName());
            fragmentTransaction.replace(R.id.content_view, fragment, null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
        }
    }


    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logon_setup);
    }

    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 135 is handled here, and any other code returns false.
        if (requestCode != 135) {
            return false;
        }
        // A null intent returns true without showing anything.
        if (data != null) {
            String message = data.getStringExtra("setup_status_message");
            String error = data.getStringExtra("setup_status_error");
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // -1 is Activity.RESULT_OK.
            LoggerHolder.logger.debug(TAG, "Is result ok: " + (resultCode == -1));
            CharSequence strError = error;

            // A non-empty error string takes precedence and the message is then ignored. For
            // example, error "X" with message "done" shows the error dialog only.
            if (strError == null || KotlinStrings.isEmpty(strError)) {
                CharSequence strMessage = message;

                if (!(strMessage == null || KotlinStrings.isEmpty(strMessage))) {
                    try {
                        // A failed logoff is only logged, and the snackbar is still shown.
                        SessionManager.logoff(SessionManager.getSession(ReportingErrorModel.class));
                    } catch (SessionException e) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(TAG, e);
                    }
                    Activity componentActivity = (Activity) QuickLogonSettingsActivity.this;
                    SnackbarMessage.Builder builder = new SnackbarMessage.Builder();
                    builder.message = message;
                    SnackbarMessage snackbarMessage = builder.build();
                    SnackbarHelper.show(componentActivity.findViewById(android.R.id.content), snackbarMessage);
                }
            } else {
                // The error string must match a GenericError constant name, because enum valueOf
                // throws IllegalArgumentException for any other name.
                SsiApi.helper.showGenericError(QuickLogonSettingsActivity.this, GenericError.valueOf(error), null, true);
            }
        }
        return true;
    }


    private static final String TAG;

    static {
        // Creates a Companion that is not stored, then sets TAG.
        new Companion((byte) 0);
        TAG = "QuickLogonSettingsActivity";
    }

    public static final void start(Activity context, boolean forResult) {
        Intent intent = new Intent(context, QuickLogonSettingsActivity.class);
        // true starts for a result with request code 135. false starts the screen and finishes the
        // caller, so back does not return to it.
        if (forResult) {
            context.startActivityForResult(intent, 135);
        } else {
            context.startActivity(intent);
            context.finish();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    @Override
    public final boolean isTrustCheckRequired() {
        // Always requires the trust check for this screen.
        return true;
    }

    public QuickLogonSettingsActivity() {
        super();
        viewCache = new LinkedHashMap<>();
    }
}
