/*
 * A bottom-sheet adapter row built from a title resource id; when the row is bound, it passes its
 * stored credential type to a view callback. A null callback makes binding do nothing.
 */
package app.core;

import android.view.View;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.session.stg.constant.CredentialType;

public final class CredentialSelectItem extends BaseAdapterItem {

    private CredentialType credentialType;
    private CredentialView callback;

    public CredentialSelectItem(int title, final CredentialType credentialType, final CredentialView callback) {
        super(title);
        this.credentialType = credentialType;
        this.callback = callback;
    }


    @Override
    public void bindView(final View view) {
        if (callback != null) callback.setCredentialType(credentialType);
    }


}
