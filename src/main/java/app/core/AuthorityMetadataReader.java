/*
 * Looks up a value in the application's manifest meta-data, using a string resource as the
 * meta-data key, and falls back to a caller-supplied authority when the package cannot be
 * resolved.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;

import com.dorrifen.banking.commons.CommonsRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class AuthorityMetadataReader
{
	/**
	 * Reads the application meta-data entry whose name is the wbc_cookies_authority string
	 * resource. fallbackAuthority is returned only when the package lookup fails; a missing entry yields
	 * null.
	 */
	public static final String getMetadataAuthority(Context context, int flags, String fallbackAuthority)
	{
		// Kotlin's Intrinsics check throws at once when context is null.
		Intrinsics.checkParameterIsNotNull(context, "");
		String wbcCookiesAuthority = "";
		String authority = fallbackAuthority;

		try
		{
			// The resource text is the meta-data key, not the authority itself.
			wbcCookiesAuthority = context.getString(org.bom.bank.R.string.wbc_cookies_authority);
			Intrinsics.checkExpressionValueIsNotNull(wbcCookiesAuthority, "");
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			// GET_META_DATA is required, because without it the returned info carries no meta-data
			// bundle.
			PackageItemInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Intrinsics.checkExpressionValueIsNotNull(applicationInfo, "");
			authority = applicationInfo.metaData.getString(wbcCookiesAuthority);
		}
		catch (PackageManager.NameNotFoundException exception)
		{
			// Only NameNotFoundException is caught: it is logged at debug level and leaves
			// authority at fallbackAuthority, while other exceptions propagate to the caller.
			String localizedMsgInProperties = exception.getLocalizedMessage();
			String message = "Name can not be found: " + localizedMsgInProperties;
			if (LoggerHolder.logger == null)
			{
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.debug("getMetadataDefinedInAppTag", message);
		}

		return authority;
	}
}
