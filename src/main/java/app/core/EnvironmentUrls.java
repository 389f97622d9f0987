package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.util.Arrays;

import org.telratro.morello.util.EnvironmentSetting;
import org.telratro.morello.util.PList;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class EnvironmentUrls {

	public static final UrlResolver urlResolver = new UrlResolver((byte) 0);

	/**
	 * Shared and rewritten by every resolveUrl call; the FX calculator domain and the terms brand
	 * string read it after that refresh.
	 */
	private static EnvironmentSetting environmentSetting = new EnvironmentSetting((byte) 0);

	public static final EnvironmentSetting getEnvironmentSetting() {
		return environmentSetting;
	}

	public static final class UrlResolver {
		private UrlResolver() {
		}

		public static String resolveUrl(final String url) {
			String domain = "";
			StringBuilder builder = new StringBuilder("https://");

			Key productEnvKey = DefaultSharedPrefConstants.KEY_PRODUCT_ENV;

			if (PreferencesHolder.provider == null) {
				PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
			}
			String productEnv = PreferencesHolder.provider.getString(productEnvKey);

			getEnvironmentSetting().setEnv(productEnv);
			EnvironmentSetting envSetting = getEnvironmentSetting();
			String brand = AppStrings.BRAND_NAME;
			envSetting.setBrand(brand);

			// Each case also checks equals, so only an exact key sets a domain. An unknown key
			// keeps the empty domain, and a null url throws at hashCode.
			switch (url.hashCode()){
				case -613875518:
					if (url.equals("kBecomeACustomerURL")) {
						domain = PList.BECOME_A_CUSTOMER_DOMAIN.getDomain();
					}
					break;
				case -508914948:
					if (url.equals("kTermsAndConditionsURL")) {
						String brandName = PList.BRAND_DOMAIN_NAME_STRING.getBrandString(getEnvironmentSetting().brand);
						domain = String.format(PList.TERMS_AND_CONDITIONS_DOMAIN.getDomain(), Arrays.copyOf(new Object[]{brandName}, 1));
					}
					break;
				case -165665343:
					if (url.equals("kGiveFeedback")) {
						domain = PList.GIVE_FEED_BACK_DOMAIN.getDomain();
					}
					break;
				case 397987078:
					if (url.equals("kMSiteURL")) {
						domain = PList.MSITE_DOMAIN.getDomain();
					}
					break;
				case -1469966774:
					if (url.equals("fx.calculator.link")) {
						domain = PList.FX_CALCULATOR_DOMAIN.getDomain(getEnvironmentSetting());
					}
					break;
			}

			if (domain.contains("://")) builder.setLength(0);
			if (ConfigHolder.store == null) {
				ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
			}
			String postFix = ConfigHolder.store.getString(url);

			return postFix == null || postFix.length() == 0 ? builder.append(domain).toString() : builder.append(domain).append(postFix).toString();
		}

		public UrlResolver(byte b) {
			this();
		}
	}
}
