/*
 * Asks the user to confirm leaving onboarding. "No" closes the screen without setting a result, so
 * the caller receives RESULT_CANCELED and stays on its current step. "Yes" stores whether the
 * checkbox is ticked under KEY_SHOW_ON_BOARDING, records the choice as an analytics action, and
 * returns RESULT_OK, which OnBoardingActivity treats as a save-and-exit.
 */
package org.qualaro.bank.onboarding.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.HashMap;
import java.util.Map;

import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * This activity handles save and exit presentation
 */
public class SaveAndExitOnBoardingActivity extends BaseAppCompatActivity {

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_save_and_exit_on_boarding);
        final CheckBox checkBox = findViewById(R.id.chk_show_on_next_login);
        Button noBtn = findViewById(R.id.btn_no);
        if (noBtn != null) {
            WebViewUtils.setOnClickListener(noBtn, new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View view) {
                    finish();
                }
            });
        }
        Button yesBtn = findViewById(R.id.btn_yes);

        if (yesBtn != null) {
            WebViewUtils.setOnClickListener(yesBtn, new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View view) {

                    // If the layout has no checkbox, the preference and analytics steps are
                    // skipped, but the result is still RESULT_OK.
                    if (checkBox != null) {
                        boolean isChecked = checkBox.isChecked();
                        // The preference store is looked up from the registry once and cached in a
                        // static holder.
                        if (PreferencesHolder.instance == null) {
                            PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.instance.putBoolean(SBGSecurePreferenceConstants.KEY_SHOW_ON_BOARDING, isChecked);

                        Map<String, Object> analyticData = new HashMap<String, Object>();
                        // The analytics label mirrors the stored flag: checked is reported as
                        // "show again", unchecked as "not show again".
                        analyticData.put("${kaction}", isChecked ? "show again" : "not show again");
                        AnalyticKey.trackAction(AnalyticKey.ON_BOARDING_CONFIRM_EXIT_ACTION, analyticData);
                    }

                    // The caller reads only the result code, so the returned Intent carries no
                    // extras.
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            });
        }
    }
}
