/*
 * Accepts deep links whose scheme is the BOM flavour scheme and whose host is "app" or "connect",
 * then routes each one to a native screen, a web page or an in-app view. handle tracks the link,
 * removes its target_url parameter, takes the text after the first colon as the feature link, and
 * compares it against NativeFeatureDeeplinkRegister entries in a fixed order, where the first
 * match wins. Several branches set a tab flag in the shared preferences store before starting
 * LaunchActivity, so that screen depends on the flag already being written. A link that matches no
 * entry is tracked and then ignored.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.Set;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.config.Flavor;
import org.qualaro.bank.deeplink.internal.NativeFeatureDeeplinkRegister;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logout.ui.activity.LogoutActivity;
import org.qualaro.bank.more.AboutActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.profile.ProfileActivity;
import org.qualaro.bank.utils.AppInternalLinkage;
import org.qualaro.bank.whatsnew.ui.activity.WhatsNewActivity;

public final class BomDeeplinkHandler extends DeeplinkHandler {

	/**
	 * Holds no state; the static initializer builds one instance through the byte constructor and
	 * discards it.
	 */
	public static final class BomHandlerMarker {
		private BomHandlerMarker() {
		}

		public BomHandlerMarker(byte unused) {
			this();
		}
	}

	private static final String appHost;
	private static final String bomScheme;
	private static final String connectHost;

	static {
		new BomHandlerMarker((byte) 0);
		appHost = "app";
		connectHost = "connect";
		// The scheme is resolved once at class load from the "BOM" flavour, so every canHandle
		// call compares against the same value.
		bomScheme = Flavor.Companion.getSchema("BOM");
	}

	@Override
	public final boolean canHandle(String link) {
		if (link == null) {
			return false;
		}
		Uri linkUri = Uri.parse(link);
		return DebugLog.areEqual(bomScheme, linkUri != null ? linkUri.getScheme() : null) && (DebugLog.areEqual(appHost, linkUri.getHost()) || DebugLog.areEqual(connectHost, linkUri.getHost()));
	}

	@Override
	public final void handle(BaseAppCompatActivity activity, String link) {
		DebugLog.checkParameterNotNull(activity, "");
		// A null link does nothing at all, not even tracking.
		if (link != null) {
			Uri linkUri = Uri.parse(link);
			// Tracking runs before any routing, so links that match no feature are still recorded.
			AdobeAnalytics.trackDeepLink(linkUri);
			Set<String> queryParameterNames = linkUri.getQueryParameterNames();
			// Rebuild the link without its target_url parameter
			Uri.Builder uriBuilder = linkUri.buildUpon().clearQuery();
			// getQueryParameterNames yields each name once and getQueryParameter returns only the
			// first value, so "a=1&a=2&target_url=x" is rebuilt as "a=1".
			for (String name : queryParameterNames) {
				DebugLog.checkValueNotNull(name, "");
				if (!KotlinStrings.equals(name, "target_url", true)) {
					uriBuilder.appendQueryParameter(name, linkUri.getQueryParameter(name));
				}
			}
			String uri = uriBuilder.build().toString();
			DebugLog.checkValueNotNull(uri, "");
			// The feature link is the part after the first ':', or the whole link if there is none
			String featureLink = KotlinStrings.substringAfter(uri, ":", uri);
			if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.FEEDBACK.getFeatureLink())) {
				// Feedback is served by LogoutActivity, which is told by the showFeedback extra to
				// show it.
				Intent intent = new Intent(activity, LogoutActivity.class);
				intent.putExtra("showFeedback", true);
				activity.startActivity(intent);
			} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.INFO_ABOUT.getFeatureLink())) {
				activity.startActivity(new Intent(activity, AboutActivity.class));
			} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.INFO_FAQS_WIDGET.getFeatureLink()) || DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.INFO_FAQS.getFeatureLink())) {
				// Both FAQ feature links open the same configured page, built as a web page URL
				// and passed to the app's internal link opener.
				AppInternalLinkage.openLink(activity, AppLinks.buildWebPageUrl(EnvironmentConfig.getURL("kFAQURL"), null).toString());
			} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.INFO_SECURITY.getFeatureLink())) {
				AppInternalLinkage.openLink(activity, AppLinks.buildWebPageUrl(EnvironmentConfig.getURL("kPrivacyURL"), null).toString());
			} else {
				if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.INFO_TERMS_AND_CONDITIONS.getFeatureLink())) {
					EnvironmentUrls.UrlResolver urlResolver = EnvironmentUrls.urlResolver;
					// Terms and conditions open in an in-app view from a resolved URL, not through
					// the web page builder used for FAQ and privacy.
					AppLinks.openInAppView(activity, EnvironmentUrls.UrlResolver.resolveUrl("kTermsAndConditionsURL"));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.INFO_WHATS_NEW.getFeatureLink())) {
					activity.startActivity(new Intent(activity, WhatsNewActivity.class));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.LOCATE_US.getFeatureLink())) {
					BranchScreenLauncher branchScreenLauncher = new BranchScreenLauncher();
					activity.startActivity(BranchScreenLauncher.createIntent(activity, false));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PRODUCTS.getFeatureLink())) {
					Key key = SBGSecurePreferenceConstants.KEY_IS_SHOW_PRODUCTS_TAB;
					// The store is cached in PreferencesHolder.provider and fetched from
					// CommonsRegistry only while that holder is null; each flag-setting branch
					// below repeats this pattern.
					PreferencesStore preferencesStore = PreferencesHolder.provider;
					if (preferencesStore == null) {
						preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
						PreferencesHolder.provider = preferencesStore;
					}
					// The flag must be written before LaunchActivity starts so it can open on the
					// products tab.
					preferencesStore.putBoolean(key, true);
					activity.startActivity(new Intent(activity, LaunchActivity.class));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PRODUCT_CARAVAN_TRAILER_INSURANCE.getFeatureLink()) || DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PRODUCT_BOAT_INSURANCE.getFeatureLink()) || DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PRODUCTS_FAMILY_TRAVEL.getFeatureLink()) || DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PRODUCT_INSURANCE.getFeatureLink())) {
					Key key = SBGSecurePreferenceConstants.KEY_IS_SHOW_PRODUCTS_TAB;
					PreferencesStore preferencesStore = PreferencesHolder.provider;
					if (preferencesStore == null) {
						preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
						PreferencesHolder.provider = preferencesStore;
					}
					preferencesStore.putBoolean(key, true);
					Key titleKey = SBGSecurePreferenceConstants.KEY_PRODUCTS_NATIVE_DEEPLINK_TITLE;
					// The holder is read again here, but the lookup above has already filled it,
					// so the registry is not queried twice.
					PreferencesStore titleStore = PreferencesHolder.provider;
					if (titleStore == null) {
						titleStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
						PreferencesHolder.provider = titleStore;
					}
					// Stores link, the link as received with target_url still in it, not the
					// stripped form.
					titleStore.putString(titleKey, link);
					activity.startActivity(new Intent(activity, LaunchActivity.class));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PROFILE.getFeatureLink())) {
					activity.startActivity(new Intent(activity, ProfileActivity.class));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PROFILE_CHANGE_CREDENTIALS.getFeatureLink())) {
					// These ProfileActivity branches differ only in the boolean extra that picks
					// the section to open.
					Intent intent = new Intent(activity, ProfileActivity.class);
					intent.putExtra("changeCredentials", true);
					activity.startActivity(intent);
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PROFILE_FORGOT_CREDENTIALS.getFeatureLink())) {
					Intent intent = new Intent(activity, ProfileActivity.class);
					intent.putExtra("forgotCredentials", true);
					activity.startActivity(intent);
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.PROFILE_LOGON_SETTINGS.getFeatureLink())) {
					Intent intent = new Intent(activity, ProfileActivity.class);
					intent.putExtra("logonSettings", true);
					activity.startActivity(intent);
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.QUICK_BALANCE.getFeatureLink())) {
					// QUICK_BALANCE and HOME have the same effect: both set the home-tab flag and
					// start LaunchActivity.
					Key key = SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB;
					PreferencesStore preferencesStore = PreferencesHolder.provider;
					if (preferencesStore == null) {
						preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
						PreferencesHolder.provider = preferencesStore;
					}
					preferencesStore.putBoolean(key, true);
					activity.startActivity(new Intent(activity, LaunchActivity.class));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.QUICK_BALANCE_SETUP.getFeatureLink())) {
					Intent intent = new Intent(activity, ProfileActivity.class);
					intent.putExtra("quickBalanceSetup", true);
					activity.startActivity(intent);
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.REGISTER_ONLINE_BANKING.getFeatureLink())) {
					// Registration opens a configured web page in the same way as the FAQ and
					// privacy pages.
					AppInternalLinkage.openLink(activity, AppLinks.buildWebPageUrl(EnvironmentConfig.getURL("kRegistrationURL"), null).toString());
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.CONNECT_MENU.getFeatureLink())) {
					// The connect menu is reached by setting the connect-tab flag that
					// LaunchActivity reads.
					Key key = SBGSecurePreferenceConstants.KEY_IS_SHOW_CONNECT_TAB;
					PreferencesStore preferencesStore = PreferencesHolder.provider;
					if (preferencesStore == null) {
						preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
						PreferencesHolder.provider = preferencesStore;
					}
					preferencesStore.putBoolean(key, true);
					activity.startActivity(new Intent(activity, LaunchActivity.class));
				} else if (DebugLog.areEqual(featureLink, NativeFeatureDeeplinkRegister.HOME.getFeatureLink())) {
					Key key = SBGSecurePreferenceConstants.KEY_IS_SHOW_HOME_TAB;
					PreferencesStore preferencesStore = PreferencesHolder.provider;
					if (preferencesStore == null) {
						preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
						PreferencesHolder.provider = preferencesStore;
					}
					preferencesStore.putBoolean(key, true);
					activity.startActivity(new Intent(activity, LaunchActivity.class));
				}
			}
		}
	}
}
