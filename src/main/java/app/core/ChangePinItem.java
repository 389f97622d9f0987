/*
 * Bottom-sheet row titled with the change-security-number string. Binding it makes the given
 * navigator open UpdatePinFragment.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;

import org.bom.bank.R;
import org.qualaro.bank.logon.fragment.UpdatePinFragment;

public final class ChangePinItem extends BaseAdapterItem {

    private LogonView navigator;

    public ChangePinItem(LogonView navigator) {
        super(R.string.change_security_number_title);
        this.navigator = navigator;
    }

    @Override
    public final void bindView(@NonNull View view) {

        // Navigation runs from bindView itself; no click listener is attached to the view.
        navigator.navigateTo(UpdatePinFragment.class);
    }
}
