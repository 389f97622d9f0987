/*
 * Base for these fragments: when attached, keeps the host context as a ToggleListener if it
 * implements one, else leaves host null.
 */
package org.qualaro.bank.quickbalance.ui.fragment;

import android.content.Context;

import app.core.BaseFragment2;
import app.core.ToggleListener;

public abstract class BaseQBFragment extends BaseFragment2 {

    protected ToggleListener host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ToggleListener) {
            host = (ToggleListener) context;
        }
    }
}
