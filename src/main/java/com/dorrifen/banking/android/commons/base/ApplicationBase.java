/*
 * Base Application that, on creation, records itself as the static instance and subscribes to the
 * process lifecycle so isInForeground follows whether the app is started or stopped. It also makes
 * sure a generated key is stored in private shared preferences. getInstance returns null until
 * onCreate has run, and isInForeground stays false until the observer registered there sees the
 * first ON_START.
 */
package com.dorrifen.banking.android.commons.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;

import kotlin.text.Charsets;
import app.core.DebugLog;
import app.core.EncryptionHelper;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import app.core.PreferenceBytesUtil;

public abstract class ApplicationBase extends Application implements LifecycleObserver {
    private static ApplicationBase instance = null;

    static {
        new StaticInitializer((byte) 0);
    }

    /**
     * Written by the ON_START and ON_STOP callbacks on the main thread; this is one flag for the
     * whole process, not for a single activity.
     */
    public boolean isInForeground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Generate and store the key only if none has been stored yet
        try {
            SharedPreferences prefs = getSharedPreferences("xocvboi", Context.MODE_PRIVATE);
            DebugLog.check(prefs, "");
            if (PreferenceBytesUtil.getBytesPref(prefs, "ApplicationBase.TLas", null) == null) {
                final SharedPreferences.Editor editor = prefs.edit();
                DebugLog.check(editor, "");
                final byte[] keyBytes = EncryptionHelper.generateKeyBytes();
                DebugLog.check(keyBytes, "");
                DebugLog.note(editor, "");
                final String enc_key = "ApplicationBase.TLas";
                DebugLog.note(enc_key, "");
                DebugLog.note(keyBytes, "");
                DebugLog.note(keyBytes, "");
                // ISO-8859-1 maps each byte value from 0 to 255 to exactly one char, so the key
                // bytes fit into a String preference without loss.
                editor.putString(enc_key, new String(keyBytes, Charsets.ISO_8859_1));
                // commit writes synchronously, so the key is persisted before onCreate returns.
                editor.commit();
            }
        } catch (final Throwable e) {
            // Any Throwable from key setup is caught and not rethrown, so application start
            // continues even when no key was stored.
            e.getMessage();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void appInForeground() {
        isInForeground = true;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void appInBackground() {
        isInForeground = false;
    }

    public static final class StaticInitializer {
        private StaticInitializer() {

        }

        public StaticInitializer(byte marker) {
            this();
        }
    }

    public static final ApplicationBase getInstance() {
        return instance;
    }

}
