/*
 * Forwards every click to RSASecurityPrimerActivity.handleContinueClick with the text view and
 * activity captured at construction, ignoring which view was clicked.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;

public final class LinkClickListener implements View.OnClickListener {
    private TextView textView;
    private RSASecurityPrimerActivity activity;

    public LinkClickListener(TextView textView, RSASecurityPrimerActivity activity) {
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RSASecurityPrimerActivity.handleContinueClick(textView, activity);
    }
}
