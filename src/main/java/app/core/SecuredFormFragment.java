package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * A secured form the agent sent, over the conversation in a web view (its address in the
 * "form_url" argument). close() takes it away and returns to the conversation.
 */
public class SecuredFormFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString("form_url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void close() {
        if (getParentFragment() instanceof ConversationCallbacks) {
            ((ConversationCallbacks) getParentFragment()).returnToConversation();
        }
    }
}
