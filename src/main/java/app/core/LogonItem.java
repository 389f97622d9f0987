/*
 * Bottom-sheet row that, on bind, builds LogonRequestData from the logon-to-services button text
 * and this item's action type. It then starts logon through LogonPolicy from the hosting activity.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.session.stg.constant.ActionType;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.LogonRequestData;

public final class LogonItem extends BaseAdapterItem{

    private ActionType actionType;

    public LogonItem(@StringRes int title,ActionType type) {
        super(title);
        this.actionType = type;
    }

    @Override
    public final void bindView(@NonNull View view) {
        // The button text is the same for every item; only the action type varies between rows.
        final LogonRequestData requestData = new LogonRequestData.Builder()
                .logonBtnTextRes(R.string.logon_to_services)
                .actionType(actionType)
                .build();
        // The view's context must be a BaseAppCompatActivity, or this throws ClassCastException.
        LogonPolicy.startLogon((BaseAppCompatActivity)view.getContext(), requestData);
    }
}
