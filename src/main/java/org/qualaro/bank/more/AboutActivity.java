/*
 * Shows an About screen with four debounced entries and the app's version and build details. The
 * What's New entry opens WhatsNewActivity directly. The FAQ and privacy entries build a page URL
 * from an environment key and open it through AppInternalLinkage, while the terms entry resolves
 * its URL separately and opens it with AppLinks.openInAppView. The FAQ, terms and privacy entries
 * each record an analytics view after opening. Version and build text are filled only when package
 * info is available.
 */
package org.qualaro.bank.more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.AppInfoUtils;
import app.core.AppLinks;
import app.core.BaseAppCompatActivity;
import app.core.DebouncedClickListener2;
import app.core.EnvironmentUrls;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.utils.AppInternalLinkage;
import org.qualaro.bank.whatsnew.ui.activity.WhatsNewActivity;

public class AboutActivity extends BaseAppCompatActivity {
    @Override
    public final void configureToolbar(boolean showUp) {
        super.configureToolbar(true);
        setTitle((int) R.string.about_app);
    }

    /**
     * Helper the click listeners use to record a screen-view event for the given key.
     */
    static void trackAnalyticKey(AnalyticKey key) {
        AnalyticKey.trackView(key);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView((int) R.layout.activity_about);

        final AboutActivity aboutActivity = this;
        WebViewUtils.setOnDebouncedClickListener(findViewById(R.id.whats_new), new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View view) {
                // This entry records no analytics event, unlike the other three.
                aboutActivity.startActivity(
                        new Intent(
                                aboutActivity,
                                WhatsNewActivity.class));
            }
        });
        WebViewUtils.setOnDebouncedClickListener(findViewById(R.id.faqs), new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View view) {
                // buildWebPageUrl is called with null as its second argument, and its result is
                // turned into a string before opening.
                String faqsUrl = AppLinks.buildWebPageUrl(EnvironmentConfig.getURL("kFAQURL"), null).toString();
                AppInternalLinkage.openLink(aboutActivity, faqsUrl);
                AboutActivity.trackAnalyticKey(AnalyticKey.FAQS);
            }
        });
        WebViewUtils.setOnDebouncedClickListener(findViewById(R.id.terms), new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View view) {
                // Unlike FAQs and privacy, the terms URL is looked up through EnvironmentUrls and
                // does not go through buildWebPageUrl.
                AppLinks.openInAppView(aboutActivity, EnvironmentUrls.UrlResolver.resolveUrl("kTermsAndConditionsURL"));
                AboutActivity.trackAnalyticKey(AnalyticKey.TERMS_AND_CONDITIONS);
            }
        });
        WebViewUtils.setOnDebouncedClickListener(findViewById(R.id.privacy), new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View view) {
                String privacyUrl = AppLinks.buildWebPageUrl(EnvironmentConfig.getURL("kPrivacyURL"), null).toString();
                AppInternalLinkage.openLink(aboutActivity, privacyUrl);
                AboutActivity.trackAnalyticKey(AnalyticKey.SECURITY_AND_PRIVACY);
            }
        });
        PackageInfo packageInfo = AppInfoUtils.getPackageInfo(this);
        // When package info is null, the version and build views keep whatever the layout gives
        // them.
        if (packageInfo != null) {
            ((TextView) findViewById(R.id.version_number)).setText(String.format("Version %s", new Object[]{packageInfo.versionName}));
            TextView textView = (TextView) findViewById(R.id.copyRightInfotextView);
            String buildCommitHash = getString(R.string.app_commit_hash);
            String buildVersion = getString(R.string.app_build_variant);
            textView.setText(String.format("Build %s %s%n%s", new Object[]{buildCommitHash, buildVersion, getString(R.string.kCopyRight)}));
            // The spoken description uses a lowercase "build" and a comma after the variant, so
            // screen readers hear slightly different wording from the visible text.
            textView.setContentDescription(String.format("build %s, %s%n%s", new Object[]{buildCommitHash, buildVersion, getString(R.string.kCopyRight)}));
        }
    }
}
