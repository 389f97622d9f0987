package app.core;

import android.content.Context;
import android.webkit.WebView;

import org.qualaro.bank.logout.ui.activity.LogoutActivity;

public final class LogoutAspxPlugin extends PrefixPlugin {

    public LogoutAspxPlugin(final Context context){
        super(context);
    }

    /**
     * Only a BaseAppCompatActivity host is relaunched into logout. The url still counts as handled for any
     * other context.
     */
    @Override
    public boolean doHandle(final WebView view, final String url) {
        final Context context = view.getContext();
        if (context instanceof BaseAppCompatActivity) {
            LogoutActivity.relaunch((BaseAppCompatActivity) context);
        }
        return true;
    }

    @Override
    public String getPrefix() {
        return "logout.aspx";
    }

}
