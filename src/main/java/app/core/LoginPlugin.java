package app.core;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.LogonRequestData;

public final class LoginPlugin extends AppActionPlugin {

    public LoginPlugin( final Context context){
        super(context);
    }
    @Override
    public boolean doHandle(final WebView view, final String url) {
        // Only a BaseAppCompatActivity host starts logon and is then finished. Any other context does
        // nothing, yet the url still counts as handled.
        final Context context = view.getContext();
        if (context instanceof BaseAppCompatActivity) {
            final Activity first = (BaseAppCompatActivity) context;
            LogonPolicy.startLogon(first, new LogonRequestData.Builder()
                    .logonBtnTextRes(R.string.logon_to_mobile_banking).build());
            first.finish();
        }
        return true;
    }

    @Override
    public String getAction() {
        return "login";
    }

    @Override
    public String getVersion() {
        return "3.0";
    }
}
