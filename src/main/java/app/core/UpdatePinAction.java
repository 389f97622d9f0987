/*
 * Dialog listener whose positive button sends the logon view to UpdatePinFragment; no other button
 * is overridden.
 */
package app.core;

import org.qualaro.bank.logon.fragment.UpdatePinFragment;

public final class UpdatePinAction extends SimpleDialogButtonListener {
    private LogonView navigator;

    UpdatePinAction(LogonView logonView) {
        this.navigator = logonView;
    }

    @Override
    public final void onPositiveButtonClick() {
        this.navigator.navigateTo(UpdatePinFragment.class);
    }
}
