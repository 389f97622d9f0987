/*
 * Lets a credential screen receive its credential type and switch to another fragment.
 */
package app.core;

import com.dorrifen.banking.session.stg.constant.CredentialType;

public interface CredentialView {
    void setCredentialType(CredentialType type);
    void navigateTo(Class<? extends BaseFragment2> value);
}
