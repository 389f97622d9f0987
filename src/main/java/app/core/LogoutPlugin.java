package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.logout.ui.activity.LogoutActivity;

public final class LogoutPlugin extends AppActionPlugin {
    public LogoutPlugin(final Context context){
        super(context);
    }

    @Override
    public boolean doHandle(final WebView view, final String url) {
        // Only a BaseAppCompatActivity host is relaunched into logout. Other contexts do nothing, but the
        // url still counts as handled.
        final Context context = view.getContext();
        if (context instanceof BaseAppCompatActivity) {
            LogoutActivity.relaunch((BaseAppCompatActivity) context);
        }
        return true;
    }

    @Override
    public String getAction() {
        return "logout";
    }
}
