/*
 * Closes the AkamaiErrorActivity it was built with when any view it listens to is clicked.
 */
package app.core;

import android.view.View;

import org.qualaro.bank.akamai.AkamaiErrorActivity;

/**
 * Click listener that forwards clicks to {@link AkamaiErrorActivity}.
 */
public final class ErrorActivityClickListener implements View.OnClickListener {

    private AkamaiErrorActivity activity;

    public ErrorActivityClickListener(AkamaiErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AkamaiErrorActivity.closeActivity(activity);
    }
}
