package app.core;

import android.view.View;

import androidx.annotation.StringRes;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.session.stg.constant.ActionType;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.LogonRequestData;

public final class LogonActionItem extends BaseAdapterItem {

    private ActionType actionType;

    public LogonActionItem(@StringRes int textResId, ActionType actionType) {
        super(textResId);
        this.actionType = actionType;
    }

    /**
     * This starts a logon for the item's action type instead of binding content. The view's
     * context must be a BaseAppCompatActivity, or the cast throws ClassCastException.
     */
    @Override
    public final void bindView(View view) {
        LogonRequestData requestData = new LogonRequestData.Builder()
                .logonBtnTextRes(R.string.logon_to_services)
                .actionType(this.actionType)
                .build();

        BaseAppCompatActivity activity = (BaseAppCompatActivity) view.getContext();
        LogonPolicy.startLogon(activity, requestData);
    }
}
