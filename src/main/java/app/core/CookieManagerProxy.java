/*
 * Adapts the Android WebView CookieManager to the app's CookieManagerBase contract, so reads,
 * writes and clears go straight to the platform cookie store. Construction accepts all cookies and
 * binds the base to the active session. parseCookies merges the platform cookies for a URL with a
 * cookie string saved in secure preferences before handing the result to CookieUtil. Clearing runs
 * only after a Looper check on the calling thread. It logs the platform's boolean result through
 * the shared logger, which is looked up once from CommonsRegistry and then cached.
 */
package app.core;

import android.os.Looper;
import android.webkit.CookieManager;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.CookiePolicy;
import java.util.Collection;

import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class CookieManagerProxy extends CookieManagerBase {
    private static final String TAG = "SBGCookieManagerProxy";
    private CookieUtil cookieParser;
    private CookieManager cookieManager = CookieManager.getInstance();

    @Override
    public final void clearCookies() {
        // If the Looper check fails, nothing is removed and nothing is logged.
        if (!Looper.myLooper().isCurrentThread()) {
            return;
        }
        this.cookieManager.removeAllCookies(removed -> {
            String message = "removeAllCookies - ".concat(String.valueOf(removed));
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(CookieManagerProxy.TAG, message);
        });
    }

    @Override
    public final String getCookie(String url) {
        return this.cookieManager.getCookie(url);
    }

    @Override
    public final Collection<Cookie> parseCookies(String url) {
        String cookie = this.cookieManager.getCookie(url);
        // The stored preference string is appended only when a cookie string exists and lacks
        // "PMData2". For example, "a=1" with a stored "b=2" becomes "a=1; b=2", while a stored
        // empty value leaves "a=1; ".
        if (cookie != null && !cookie.contains("PMData2")) {
            StringBuilder stringBuilder = new StringBuilder().append(cookie).append("; ");
            SBGSecurePreferenceConstants sBGSecurePreferenceConstants = SBGSecurePreferenceConstants.KEY_PREF_COOKIES;
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            cookie = stringBuilder.append(PreferencesHolder.provider.getStringOrDefault(sBGSecurePreferenceConstants, "")).toString();
        }
        return CookieUtil.parseCookies(cookie);
    }

    @Override
    public final void clearCookiesWithSessionFlag(boolean sessionFlag) {
        // True removes every cookie; false removes only session cookies and leaves persistent ones
        // in place.
        if (sessionFlag) {
            if (Looper.myLooper().isCurrentThread()) {
                this.cookieManager.removeAllCookies(removed -> {
                    String message = "removeAllCookies - ".concat(String.valueOf(removed));
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.info(CookieManagerProxy.TAG, message);
                });
            }
        } else if (Looper.myLooper().isCurrentThread()) {
            this.cookieManager.removeSessionCookies(removed -> {
                String message = "removeSessionCookies - ".concat(String.valueOf(removed));
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(CookieManagerProxy.TAG, message);
            });
        }
    }

    @Override
    public final void setCookie(String url, String cookie) {
        this.cookieManager.setCookie(url, cookie);
    }

    private CookieManagerProxy(CookiePolicy cookiePolicy) {
        // The cookieManager field initializer has already run after super(), so cookie acceptance
        // can be switched on here.
        super(cookiePolicy, SessionManager.getActiveSession());
        this.cookieManager.setAcceptCookie(true);
    }

    public CookieManagerProxy() {
        this(CookiePolicy.ACCEPT_ALL);
        this.cookieParser = new CookieUtil();
    }
}
