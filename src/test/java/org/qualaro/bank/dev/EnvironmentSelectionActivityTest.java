package org.qualaro.bank.dev;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.PreferencesStore;
import app.core.StreamUtils;

/**
 * Environment selection: a custom banking host typed into the custom-domain dialog is
 * stored, the banking environment becomes CUSTOM, and the app's URLs resolve against that host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class EnvironmentSelectionActivityTest {

    @Test
    public void aCustomBankingHostBecomesTheAppsHost() throws Exception {
        EnvironmentSelectionActivity activity = Robolectric.buildActivity(EnvironmentSelectionActivity.class).setup().get();
        // the CUSTOM environment's config as the app keeps it once fetched (see InstalledApp)
        try (InputStream in = activity.getAssets().open(EnvironmentConfig.CUSTOM.getConfigFile())) {
            Files.write(new File(activity.getFilesDir(), EnvironmentConfig.CUSTOM.getConfigFile()).toPath(), StreamUtils.readBytes(in));
        }

        new CustomHostListener(true, activity, false, false, null).onEditableButtonClick("http://127.0.0.1:8080");

        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        assertEquals(EnvironmentConfig.CUSTOM.ordinal(), preferences.getInt(DefaultSharedPrefConstants.KEY_ENVIRONMENT, -1));
        assertEquals("http://127.0.0.1:8080", ((TextView) activity.findViewById(R.id.banking_env_value)).getText().toString());
        assertEquals("http://127.0.0.1:8080/services/feedback/nps", EnvironmentConfig.getURL("kGiveFeedback"));
    }
}
