/*
 * A bottom-sheet row that, once bound, starts a logon through LogonPolicy with the
 * QUICK_LOGON_SETUP type and the action string it was given.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.session.stg.constant.LogonType;

import org.qualaro.bank.logon.model.LogonRequestData;

/**
 * The forgot sheet's row that sets quick logon up: a logon of type QUICK_LOGON_SETUP, carrying
 * the row's app action.
 */
public final class QuickLogonSetupItem extends BaseAdapterItem {

    private final String appAction;

    public QuickLogonSetupItem(@StringRes int title, String appAction) {
        super(title);
        this.appAction = appAction;
    }

    @Override
    public final void bindView(@NonNull View view) {
        view.setOnClickListener(v -> {
            // A view whose context is not itself an Activity, such as a wrapped context, ignores
            // the tap silently.
            if (v.getContext() instanceof Activity) {
                // The app action is the one from the constructor, passed on unchanged even when it
                // is null.
                LogonPolicy.startLogon(v.getContext(), new LogonRequestData.Builder()
                        .logonType(LogonType.QUICK_LOGON_SETUP)
                        .appAction(appAction)
                        .build());
            }
        });
    }
}
