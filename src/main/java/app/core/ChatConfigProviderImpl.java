/*
 * Builds chat sessions for the LIVE_PERSON type only. Its session gets init attributes whose
 * account, package name and app id depend on whether the selected environment counts as
 * production. The environment comes from a stored preference index, with a fallback chosen from
 * the device info flags when none is stored.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.ChatType;
import com.dorrifen.banking.android.chat.base.exception.ChatConfigNotFoundException;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class ChatConfigProviderImpl implements ChatSessionFactory {
	public ChatConfigProviderImpl() {
	}

	@Override
	public final ChatSession createSession(ChatType chatType) {
		try {
			// A null chatType throws NullPointerException at the switch; any type other than
			// LIVE_PERSON throws ChatConfigNotFoundException.
			switch(chatType) {
				case LIVE_PERSON:

					return new ChatSessionImpl(buildEvdeDexConfig());
				default:
					StringBuilder builder = new StringBuilder("Requested ChatConfig for --> ");
					String name = chatType.name();
					throw new ChatConfigNotFoundException(builder.append(name).append(" is not supported by this Config Provider.").append("Please make the that correct implementation is being requested.").toString());
			}
		} catch (Throwable thrown) {
			// sneakyThrow rethrows the original throwable unchanged, so checked exceptions escape
			// without being declared or wrapped.
			throw sneakyThrow(thrown);
		}
	}

	private static LiveChatInitAttributes buildEvdeDexConfig() {
		Key key = (Key) DefaultSharedPrefConstants.KEY_ENVIRONMENT;

		if (PreferencesHolder.provider == null) {
			PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		PreferencesStore preferences = PreferencesHolder.provider;
		int index = preferences.getInt(key, -1);

		EnvironmentConfig environment;
		// -1 means no environment was stored; bit 0 of the device flags set gives PROD, clear
		// gives SIT.
		if (index == -1) {
			int appFlag = (DeviceInfo.peekInstance().flags & 1);
			boolean isDebuggable = appFlag > 0 ? true : false;
			environment = EnvironmentConfig.fromIndex((isDebuggable ? EnvironmentConfig.PROD : EnvironmentConfig.SIT).ordinal());
		} else {
			environment = EnvironmentConfig.fromIndex(index);
		}

		// Only these environments use the production chat account
		boolean isProduction = false;

		// A null result from fromIndex is treated as non-production.
		if (environment != null) {
			switch(environment) {
				case PRKOG:
				case PROD:
				case PSUP:
				case WSDC:
					isProduction = true;
					break;
				default:
					break;
			}
		}

		String ideAccountNumber = isProduction ? "YOUR_EVDEDEX_ACCOUNT_PROD" : "YOUR_EVDEDEX_ACCOUNT_TEST";

		// Strips .test and then .beta from the base package name. The literal has neither, so
		// production gets com.example.bank and every other environment gets com.example.bank.test.
		String ideAppPackageName = isProduction ? KotlinStrings.removeSuffix(KotlinStrings.removeSuffix("com.example.bank", (CharSequence) ".test"), (CharSequence) ".beta") : KotlinStrings.removeSuffix(KotlinStrings.removeSuffix("com.example.bank", (CharSequence) ".test"), (CharSequence) ".beta") + ".test";
		String ideAppId = isProduction ? "YOUR_EVDEDEX_APP_ID_PROD" : "YOUR_EVDEDEX_APP_ID_TEST";

		LiveChatInitAttributes initAttributes = new LiveChatInitAttributes(ideAccountNumber, ideAppPackageName, ideAppId);
		return initAttributes;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
