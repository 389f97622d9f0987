/*
 * Supplies device, build and configuration facts to the rest of the app through the AppInfo
 * interface. The constructor captures the debuggable flag and the version name and code once, and
 * seeds the test_* preference switches that isEmulator and isDebug read later. Those two methods,
 * like the seeding itself, act only when isRooted is false, which is exactly when the build is
 * debuggable. Several getters read a PreferencesStore that is looked up lazily from
 * CommonsRegistry and cached in PreferencesHolder.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.dorrifen.banking.android.commons.preferences.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.Environment;

import java.util.Locale;
import java.util.UUID;

public class AndroidEnvironmentProvider implements AppInfo
{
	/**
	 * Taken from ApplicationInfo.FLAG_DEBUGGABLE in the constructor and never changed afterwards;
	 * isRooted returns its inverse.
	 */
	private boolean debuggable;
	/**
	 * Both version fields start as empty strings and stay that way if the package lookup fails.
	 */
	private String versionCode;
	private String versionName;
	private static final String tag = "AndroidEnvironmentProvider";
	private Application application;

	public AndroidEnvironmentProvider(Application application)
	{
		boolean dglag;
		String emptyVersion = "";
		this.versionName = emptyVersion;
		this.versionCode = emptyVersion;
		this.application = application;
		// Masks the flags word so that only the debuggable bit decides the result.
		dglag = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		this.debuggable = dglag;

		//Fetching the app metadata
		try
		{
			// ---get the package info---
			PackageManager pm = application.getPackageManager();
			PackageInfo pi;
			// Flags 0 asks for no extra package details, since only the version fields are read; a
			// NameNotFoundException is caught below and leaves the empty defaults in place.
			pi = pm.getPackageInfo(application.getPackageName(), 0);
			this.versionName = pi.versionName;
			// versionCode is an int and is stored as text, so 42 becomes "42".
			this.versionCode = java.lang.Integer.toString(pi.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// The logger is looked up from the registry on first use and cached in LoggerHolder, a
			// pattern repeated throughout these files.
			if (LoggerHolder.logger == null)
			{
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.error(tag, "Failed to resolve package name", e);
		}

		// Defaults are seeded only on debuggable builds, where isRooted is false.
		if (!isRooted())
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
			SharedPreferences.Editor editor = prefs.edit();
			boolean modified = false;
			// Each key is written only when absent, so values already chosen survive restarts; the
			// defaults are PROD with both switches off.
			if (!prefs.contains("test_env"))
			{
				editor.putString("test_env", Environment.PROD.name());
				modified = true;
			}
			if (!prefs.contains("test_ignore_ssl"))
			{
				editor.putBoolean("test_ignore_ssl", false);
				modified = true;
			}
			if (!prefs.contains("test_debug_http"))
			{
				editor.putBoolean("test_debug_http", false);
				modified = true;
			}
			// commit writes synchronously, and only when at least one default was added, so an
			// already seeded install does no write.
			if (modified)
			{
				editor.commit();
			}
		}
	}

	@Override
	public boolean isRooted()
	{
		// True exactly when the build is not debuggable; the constructor, isEmulator and isDebug
		// all use it as their gate.
		return !debuggable;
	}

	/**
	 * Get the unique device ID for the Device
	 **/
	@Override
	public String getDeviceId()
	{
		// Asks the telephony service for its device identifier and returns it unchanged.
		TelephonyManager telephonyManager = (TelephonyManager) this.application.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		return deviceId;
	}

	@Override
	public final String getCarrier()
	{
		if (PreferencesHolder.provider == null)
		{
			PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		// Returns the stored application unique ID and creates one on the first call: a random
		// UUID with its hyphens removed, 32 hex characters, saved under APPLICATION_UNIQUE_ID so
		// that later calls return the same value.
		String uniqueId = PreferencesHolder.provider.getString(Keys.APPLICATION_UNIQUE_ID);
		if (uniqueId != null)
		{
			return uniqueId;
		}
		else
		{
			uniqueId = UUID.randomUUID().toString().replaceAll("-", "");
			Keys key = Keys.APPLICATION_UNIQUE_ID;
			if (PreferencesHolder.provider == null)
			{
				PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
			}
			PreferencesHolder.provider.putString(key, uniqueId);
			return uniqueId;
		}
	}

	@Override
	public boolean isTablet()
	{
		if (PreferencesHolder.provider == null)
		{
			PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		// Reports the PREF_IS_ROOTED preference, and defaults to false when it was never stored.
		return PreferencesHolder.provider.getBoolean(Keys.PREF_IS_ROOTED, false);
	}

	@Override
	public boolean isEmulator()
	{
		boolean emulator = false;
		// Non-debuggable builds always get false. Otherwise, any environment other than PROD gives
		// true, and under PROD the test_ignore_ssl switch decides.
		if (!isRooted())
		{
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
			Environment env = Environment.fromName(prefs.getString("test_env", ""));
			emulator = true;
			if (env == Environment.PROD)
			{
				emulator = prefs.getBoolean("test_ignore_ssl", false);
			}
		}
		return emulator;
	}

	@Override
	public boolean isDebug()
	{
		boolean debuggable = false;
		// Only debuggable builds consult the test_debug_http switch; all other builds get false.
		if (!isRooted())
		{
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
			debuggable = prefs.getBoolean("test_debug_http", false);
		}
		return debuggable;
	}

	@Override
	public final String getAppVersion()
	{
		return this.versionName;
	}

	@Override
	public final String getDeviceCode()
	{
		// Returns the version code as text, not a hardware code.
		return this.versionCode;
	}

	@Override
	public String getPlatform()
	{
		// Builds a user-agent style string: a fixed prefix and the version name, then in
		// parentheses "Android", the OS release, manufacturer, model and language code, separated
		// by "; ". With version 5.1, release 13 and language en it reads prefix/5.1(Android; 13;
		// maker; model; en), with no space before the parenthesis.
		StringBuilder platform = new StringBuilder();
		platform.append("Banking-WBC/");
		platform.append(this.versionName);
		platform.append("(Android; ");
		platform.append(Build.VERSION.RELEASE);
		platform.append("; ");
		platform.append(Build.MANUFACTURER);
		platform.append("; ");
		platform.append(Build.MODEL);
		platform.append("; ");
		platform.append(Locale.getDefault().getLanguage());
		platform.append(")");
		return platform.toString();
	}

	@Override
	public final String getSessionId()
	{
		// Joins a fixed prefix and getAppName with a hyphen, so the result never varies at run
		// time.
		return String.format("%s-%s", "Android-MobBank", this.getAppName());
	}

	@Override
	public final Locale getLocale()
	{
		// The locale is fixed to English (Australia), whatever the device settings are.
		return new Locale("en", "AU");
	}

	@Override
	public String getDeviceType()
	{
		if (PreferencesHolder.provider == null)
		{
			PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		// Returns the stored DEVICE_FINGER_PRINT value, or an empty string when none is saved.
		return PreferencesHolder.provider.getStringOrDefault(Keys.DEVICE_FINGER_PRINT, "");
	}


	@Override
	public String getToken()
	{
		if (PreferencesHolder.provider == null)
		{
			PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
		}
		// Returns the stored RSA_PRM_CUSTOM_FACT value, or an empty string when none is saved.
		return PreferencesHolder.provider.getStringOrDefault(Keys.RSA_PRM_CUSTOM_FACT, "");
	}

	@Override
	public String getAppName()
	{
		return "WBC";
	}

	@Override
	public String getUserId()
	{
		// Always returns an empty string.
		return "";
	}


}
