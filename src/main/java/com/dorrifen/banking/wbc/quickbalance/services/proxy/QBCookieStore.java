/*
 * Acts as the single process-wide cookie store for HTTP connections, keeping cookies in one static
 * list keyed by name alone and using the URI arguments only for logging. add replaces any cookie
 * of the same name and mirrors the names in syncList into the active session as secure, HTTP-only
 * cookies. get first forces three fixed cookies, then pulls the names in lvl10CookieCopyList back
 * from the active session and returns the live list. add, get and clear share the list under the
 * enum's lock, and setAppVersion must run before get or the AppVersion cookie carries null.
 */
package com.dorrifen.banking.wbc.quickbalance.services.proxy;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.Cookie;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.Session;
import app.core.SessionCookies;
import app.core.SessionManager;

/**
 * Custom implementation of CookieStore that copies the synchronised cookies into the active session's cookies.
 */
public enum QBCookieStore implements CookieStore {

    /** Singleton instance */
    INSTANCE;

    private static final String logTag = QBCookieStore.class.getSimpleName();
    /**
     * Static and returned directly by get, so callers hold the live list and see later changes;
     * the copy-on-write type lets them iterate it while add or clear change it.
     */
    private static List<HttpCookie> cookies = new CopyOnWriteArrayList<>();
    private String appVersion;

    /**
     * On every get these names are read from the active session into this store, the reverse
     * direction of syncList.
     */
    private List<String> lvl10CookieCopyList = Arrays.asList("PMData2", "pm_dp");

    /**
     * Cookies that are synchronised with the active session's cookies.
     */
    private List<String> syncList = Arrays.asList("PMData2");

    QBCookieStore() {

    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public final synchronized void add(URI uri, HttpCookie cookie) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(logTag, "Add cookie: URI=" + uri + ",cookie=" + cookie.getName());
        HttpCookie existingCookie = null;
        // Matching is by name only, ignoring domain and path: adding pm_dp twice leaves one entry,
        // the later one.
        for (HttpCookie c : cookies) {
            if (c.getName().equals(cookie.getName())) {
                existingCookie = c;
                break;
            }
        }
        if (existingCookie != null) {
            cookies.remove(existingCookie);
        }
        cookies.add(cookie);

        if (syncList.contains(cookie.getName())) {
            SessionCookies activeSessionCookies = SessionManager.getActiveSession().cookies();

            Cookie syncCookie = null;
            if (cookie != null) {
                // Only the name and value carry over; none of the HttpCookie's other attributes
                // are copied.
                Cookie.Builder builder = new Cookie.Builder(cookie.getName(), cookie.getValue());
                builder.secure = true;
                builder.httpOnly = true;
                syncCookie = builder.build();
            }
            activeSessionCookies.addCookie(syncCookie);
        }
    }

    @Override
    public final synchronized List<HttpCookie> get(URI uri) {
        // These are rewritten on every call, so a server-set cookie with one of these names never
        // keeps its own value here.
        setOrAddCookie("CURRENT-DEVICE-NAME", "android");
        setOrAddCookie("wbc_device", "nativeapplication");
        setOrAddCookie("AppVersion", appVersion);

        // Copy the session's stored cookies named in lvl10CookieCopyList into this store
        Session activeSession = SessionManager.getActiveSession();
        for (Cookie storedCookie : activeSession.cookies().parseCookies(activeSession.uri().toString(), lvl10CookieCopyList)) {
            setOrAddCookie(storedCookie.getName(), storedCookie.getValue());
        }

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(logTag, "Get cookies: URI=" + uri);
        for (HttpCookie cookie : cookies) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(logTag, "\t" + cookie.getName());
        }
        return cookies;
    }

    /**
     * <p>
     * Sets the value of the cookie with the given name, or adds a new cookie if none exists.
     * </p>
     *
     * @param name cookie name
     * @param value cookie value
     */
    private static void setOrAddCookie(String name, String value) {
        // Not synchronized itself; it relies on being called only from get, which holds the lock.
        // A match is changed in place, so the same HttpCookie object that earlier callers hold
        // changes value.
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                cookie.setValue(value);
                return;
            }
        }
        cookies.add(new HttpCookie(name, value));
    }

    @Override
    public final List<HttpCookie> getCookies() {
        return null;
    }

    @Override
    public final List<URI> getURIs() {
        return null;
    }

    @Override
    public final boolean remove(URI uri, HttpCookie cookie) {
        return false;
    }

    @Override
    public final boolean removeAll() {
        return clear();
    }

    /**
     * Empties only this store; cookies already mirrored into the session stay there.
     */
    public final synchronized boolean clear() {
        cookies.clear();
        return true;
    }
}
