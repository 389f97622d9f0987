/*
 * Dialog listener for an expired session: the positive button starts a CONNECT-type logon from the
 * connect activity, with the logon_to_connect string as the logon button's text.
 */
package org.qualaro.bank.felix.activity;

import com.dorrifen.banking.session.stg.constant.LogonType;

import app.core.LogonPolicy;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.LogonRequestData;

final class LogonToConnectAction extends SimpleDialogButtonListener {
  private ConnectCategoriesActivity activity;

  LogonToConnectAction(ConnectCategoriesActivity activity) {
    this.activity = activity;
  }

    @Override
    public final void onPositiveButtonClick() {
        LogonPolicy.startLogon(this.activity, new LogonRequestData.Builder().logonBtnTextRes(R.string.logon_to_connect).logonType(LogonType.CONNECT).build());
    }
}
