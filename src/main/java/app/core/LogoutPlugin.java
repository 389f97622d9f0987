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
        // Only a BaseActivity2 host is relaunched into logout. Other contexts do nothing, but the
        // url still counts as handled.
        final Context context = view.getContext();
        if (context instanceof BaseActivity2) {
            LogoutActivity.relaunch((BaseActivity2) context);
        }
        return true;
    }

    @Override
    public String getAction() {
        return "logout";
    }
}
