/*
 * An app action plugin bound to the "chat" action at version "2.0". Its doHandle checks only that
 * the WebView is non-null and returns true for any URL without using it. The Application is passed
 * to the base class as its Context and kept in a field.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

public final class LiveChatWebViewClient extends AppActionPlugin {
    private final Application application;

    static {
        new StaticInitMarker((byte) 0);
    }

    @Override
    public final String getVersion() {
        return "2.0";
    }

    @Override
    public final boolean doHandle(WebView view, String url) {
        DebugLog.checkParameterNotNull(view, "");
        return true;
    }

    public LiveChatWebViewClient(Application application) {
        super((Context) application);
        this.application = application;
    }

    @Override
    public final String getAction() {
        return "chat";
    }

    public static final class StaticInitMarker {
        private StaticInitMarker() {
        }

        public StaticInitMarker(byte marker) {
            this();
        }
    }
}
