package app.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dorrifen.banking.broadcast.services.constant.Brand;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.security.Crypto;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bom.bank.R;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 * Utility class that can build an AppVersion cookie from the list of registered UrlActionHandler(s).
 *
 * @see AppActionPlugin
 * @see VersionedPrefixPlugin
 */
public final class AppVersionCookieUtil
{
    /**
     * The log writer is looked up lazily from the registry before each use, here and throughout
     * these classes.
     */
    private static final String logTag = "AppVersionCookieUtil";

    /**
     * Generate (build) the AppVersion cookie.
     *
     * @param application Callers' application used to build the user agent.
     * @return The formatted/built AppVersion cookie.
     */
    private static String buildAppVersionCookie(final Application application)
    {
            // The AppVersion parts are joined with an underscore
            final String SEPARATOR = "_";
            final StringBuilder appVersionCookie = new StringBuilder("");

            // Grab all registered UrlActionHandlers
            List<UrlActionHandler> plugins = null;
            // A missing ModuleRegistry or a null result both fall back to an empty list. The
            // cookie then holds only the user-agent wrapper with empty parentheses.
            final ModuleRegistry mr = CommonsRegistry.INSTANCE.lookup(ModuleRegistry.class);
            if (mr != null)
            {
                plugins = mr.findComponents(UrlActionHandler.class);
            }
            if (plugins == null)
            {
                plugins = Collections.emptyList();
            } // else no plugins were registered

            // Add the relevant app names to List. The List ensures the correct order of app names.
            final List<String> appAttributes = new ArrayList<>();
            // Parts follow the registry's component order. Handlers of any other type add nothing,
            // so they leave no gap and no extra separator.
            for (UrlActionHandler handler : plugins)
            {
                // Only app action and versioned prefix plugins contribute to the AppVersion cookie
                if (handler instanceof AppActionPlugin)
                {
                    appAttributes.add(((AppActionPlugin)handler).getFullAction());
                }
                else if (handler instanceof VersionedPrefixPlugin)
                {
                    appAttributes.add(((VersionedPrefixPlugin)handler).getVersionedAction());
                }
            }

            // Append app names in the correct format from the ArrayList as determined in the pattern
            for (String name : appAttributes)
            {
                // The separator goes only between parts, so actions a/1 and b/2 give a/1_b/2. An
                // empty first part leaves the builder empty, so the next part is appended with no
                // separator before it.
                if (appVersionCookie.length() > 0)
                {
                    // Append separator
                    appVersionCookie.append(SEPARATOR);
                }

                // Append app parts
                appVersionCookie.append(name);
            }

            // Combine the parts into a well-formed AppVersion cookie
            final String result = buildUserAgent(application,appVersionCookie.toString());
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag, String.format("AppVersionCookie: %s", result));
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            // Logs only whether the tapAndPay/1.0 action made it into the cookie.
            LoggerHolder.logger.debug(logTag, String.format("=== TAP AND PAY (cookie): %s ===", result.contains("tapAndPay/1.0")));
            return result;

    }

    /**
     * Wraps the joined actions as And-MobBank-<brand>/<version>(<actions>). For example, version
     * 5.2 with actions a/1_b/2 ends in /5.2(a/1_b/2). A null context yields an empty string, and a
     * null permission is appended as the text null.
     */
    public static String buildUserAgent(final Context context,String permission){
            StringBuilder builder = new StringBuilder() ;
            if (context != null) {
                builder.append("And-MobBank-");
                builder.append(context.getResources().getString(R.string.BRAND_NAME));
                builder.append("/");
                builder.append(DeviceInfo.getVersionName());
                builder.append("(");
                builder.append(permission);
                builder.append(")");
            }
            return builder.toString();
    }

    /**
     * Checks if the current user-session already has a valid AppVersion cookie
     *
     * @return true if AppVersion cookie could be found, otherwise false.
     */
    public static boolean hasAppVersionCookie(final Context context)
    {
        Cookie appVersionCookie = null;
        try
        {
            // A NullPointerException on this chain is logged and treated as no cookie. It can come
            // from a null context, no active session or no cookie store.
            appVersionCookie = SessionManager.getActiveSession().cookies().parseCookie(context.getString(R.string.BRAND_DOMAIN), "AppVersion");
        }
        catch (final NullPointerException e)
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "npe received", e);
        }
        final String value = appVersionCookie != null ? appVersionCookie.getValue() : null;
        // A cookie whose value is null or empty counts as missing.
        return null != value && !TextUtils.isEmpty(value);
    }

    /**
     * Tells the current user-session to add a well-formed AppVersion cookie to all future requests.
     *
     * @param application Callers' application used for adding the correct app versions to the AppVersion cookie.
     * @param domain   Cookie domain name required for the cookie to be processed.
     */
    public static void setAppVersionCookies(final Application application, final String domain)
    {
        // The cookies are collected first and set in one call. If hashing fails, the AppVersion
        // cookie is still set without a_vid.
        final List<Cookie> cookies = new ArrayList<>();

        final String appVersionValue = buildAppVersionCookie(application);

        //set appVersionCookie
        Cookie.Builder appVersionCookieBuilder = new Cookie.Builder("AppVersion", appVersionValue);
        appVersionCookieBuilder.domain = domain;
        Calendar expiry = Calendar.getInstance(); // Cookie expires 9999 years after the current date
        expiry.setTime(new Date());
        expiry.add(Calendar.YEAR, 9999);
        cookies.add(appVersionCookieBuilder.expiresAt(expiry).build());

        //set a_vid cookie
        try
        {
            // a_vid is the hash of the same AppVersion value, so it changes whenever the
            // registered actions or the version change.
            final String a_vid = Crypto.sha256Hex(appVersionValue);
            Cookie.Builder appVIDCookieBuilder = new Cookie.Builder("a_vid", a_vid);
            appVIDCookieBuilder.domain = domain;
            Calendar expiryA_VID = Calendar.getInstance(); // Cookie expires 9999 years after the current date
            expiryA_VID.setTime(new Date());
            expiryA_VID.add(Calendar.YEAR, 9999);
            cookies.add(appVIDCookieBuilder.expiresAt(expiryA_VID).build());
        }
        catch (UnsupportedEncodingException | NoSuchAlgorithmException e)
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Exception while setting a_vid cookie. ", e);
        }

        try
        {
            // Auth and device cookies are set only after this batch. A NullPointerException in any
            // of the three steps skips the steps after it and is only logged.
            SessionManager.getActiveSession().cookies().setCookies(cookies);

            setAuthCookie(domain);

            // Set DeviceFingerPrint cookie
            setDeviceCookies(domain);
        }
        catch (final NullPointerException ex)
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "npe while setting cookies", ex);
        }
    }

    /**
     * Adds an s_<brand>_auth cookie for the BOM brand with value 2, with no expiry set. This
     * happens only for ReportingErrorModel sessions with no auth bytes; other sessions are left
     * unchanged. The active session must be non-null, since getCookies is called before the type
     * check.
     */
    public static void setAuthCookie(final String domain){
        Session session = SessionManager.getActiveSession();
        final SessionCookies sessionCookies = session.cookies();

        if(session instanceof ReportingErrorModel)
        {
            final ReportingErrorModel model = (ReportingErrorModel) session;
            String authBytes = model.authBytes != null ? new String(model.authBytes, ReportingErrorModel.charset) : null;
            if(authBytes==null)
            {
                try
                {
                    final String authKey = String.format("s_%s_auth", Brand.valueOf("BOM").toString().toLowerCase(Locale.getDefault()));
                    final String authVal = String.valueOf(2);
                    final Cookie.Builder builder = new Cookie.Builder(authKey, authVal);
                    builder.domain = domain;
                    final Cookie authCookie = builder.build();
                    sessionCookies.addCookie(authCookie);
                    AnalyticsTracker.track("");
                    if (LoggerHolder.logger == null)
                    {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(logTag, "Auth cookie saved to session: " + authCookie.toString());
                }
                catch (Exception e)
                {
                    if (LoggerHolder.logger == null)
                    {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(logTag, "Exception while setting authCookie. ", e);
                }
            }
        }
    }

    /**
     * Stores the token as the api_sess cookie on the brand domain, only for ReportingErrorModel
     * sessions. Failures while adding it are logged, never thrown. The active session must be
     * non-null.
     */
    public static void setApiSessionCookie(final Context context,
            final String apiToken)
    {
        Session session = SessionManager.getActiveSession();
        final SessionCookies sessionCookies = session.cookies();

        if(session instanceof ReportingErrorModel)
        {
            final String domain = context.getString(R.string.BRAND_DOMAIN);

            try
            {
                String key = "api_sess";
                String value = apiToken;
                final Cookie.Builder builder = new Cookie.Builder(key, value);
                builder.domain = domain;
                final Cookie cookie = builder.build();
                sessionCookies.addCookie(cookie);
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // The cookie holds the session token, so only its name is logged
                LoggerHolder.logger.debug(logTag, key + " saved to session");
            }
            catch (Exception e)
            {
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(logTag, "Exception while setting api_sess", e);
            }
        }
    }

    /**
     * Tells the current user-session to add the device cookies when both the device fingerprint
     * and the custom fact are stored.
     * @param domain Cookie domain name required for the cookie to be processed.
     */
    private static void setDeviceCookies(final String domain)
    {
        // The secure preferences provider is looked up lazily from the registry on first use.
        if (PreferencesHolder.provider == null)
        {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        final String deviceFP = PreferencesHolder.provider.getStringOrDefault(SBGSecurePreferenceConstants.KEY_RSA_DEVICE_FINGER_PRINT, "");

        if (PreferencesHolder.provider == null)
        {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        final String customFact = PreferencesHolder.provider.getStringOrDefault(SBGSecurePreferenceConstants.KEY_RSA_PRM_CUSTOM_FACT, "");

        // Both values default to empty. The two cookies are added only as a pair, when both the
        // fingerprint and the custom fact are stored.
        if(!deviceFP.isEmpty() && !customFact.isEmpty())
        {
            final SessionCookies sessionCookies = SessionManager.getActiveSession().cookies();

            // pm_dp carries the fingerprint and ds_prm the custom fact, both scoped to the given
            // domain.
            Cookie deviceFPCookie = CookieFactory.getInstance().createCookie("pm_dp", deviceFP, domain);
            sessionCookies.addCookie(deviceFPCookie);


            Cookie customFactCookie = CookieFactory.getInstance().createCookie("ds_prm", customFact, domain);
            sessionCookies.addCookie(customFactCookie);
        }
    }

}
