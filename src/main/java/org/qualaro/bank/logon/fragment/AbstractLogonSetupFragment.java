/*
 * Inflates one shared logon-setup layout with an icon, title, description and two buttons, and
 * fills it from values supplied by subclasses through the abstract getters. Each getter is called
 * once, during onCreateView, and both buttons route taps through debounced listeners to
 * onPositiveClick and onNegativeClick. The host activity is kept as a CredentialView during
 * onAttach, so subclasses can navigate or set the credential type through callbacks. A subclass
 * hides the negative button by returning a non-positive text id.
 */
package org.qualaro.bank.logon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.BaseFragment2;
import app.core.CredentialView;
import app.core.DebouncedClickListener2;
import app.core.WebViewUtils;

import org.bom.bank.R;

public abstract class AbstractLogonSetupFragment extends BaseFragment2 {

    /**
     * Set only when the host activity implements CredentialView and stays null otherwise, so
     * subclasses that call it depend on such a host.
     */
    protected CredentialView callbacks;

    protected abstract int getTitleResId();

    protected abstract int getDescriptionResId();

    /**
     * Returns a string resource id, or -1 to keep the label defined in the layout.
     */
    protected abstract int getPositiveButtonText();

    /**
     * A positive id shows the button with that label and wires onNegativeClick; zero or any
     * negative value hides the button.
     */
    protected abstract int getNegativeButtonText();

    protected abstract int getIconResId();

    protected abstract void onPositiveClick();

    protected abstract void onNegativeClick();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CredentialView) {
            callbacks = (CredentialView) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quick_logon, container, false);

        AppCompatImageView iconImageView = view.findViewById(R.id.icon_iv);
        iconImageView.setImageResource(getIconResId());

        TextView titleTextView = view.findViewById(R.id.title_tv);
        titleTextView.setText(getTitleResId());

        TextView descTextView = view.findViewById(R.id.desc_tv);
        descTextView.setText(getDescriptionResId());

        Button positiveButton = view.findViewById(R.id.positive_btn);
        int positiveText = getPositiveButtonText();
        // With -1 the layout's own label stays, but the listener below is still attached.
        if (positiveButton != null && positiveText != -1) {
            positiveButton.setText(positiveText);
        }
        WebViewUtils.setOnClickListener(positiveButton, new DebouncedClickListener2() {
            @Override
            public final void onDebouncedClick(View v) {
                onPositiveClick();
            }
        });

        int negativeText = getNegativeButtonText();
        Button negativeButton = view.findViewById(R.id.negative_btn);
        if (negativeText > 0) {
            if (negativeButton != null && negativeText != -1) {
                negativeButton.setText(negativeText);
            }
            WebViewUtils.setOnClickListener(negativeButton, new DebouncedClickListener2() {
                @Override
                public final void onDebouncedClick(View v) {
                    onNegativeClick();
                }
            });
        } else {
            // The null check lets a layout without a negative button still work.
            View[] hiddenViews = {negativeButton};

            for (View beHiddenView : hiddenViews) {
                if (beHiddenView != null) {
                    beHiddenView.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }
}
