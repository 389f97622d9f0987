/*
 * Contract for models that start an update from an int field, a query marker and a Bundle, and
 * take a presenter per field.
 */
package com.dorrifen.banking.android.commons.framework.model;

import android.os.Bundle;

import app.core.MarkerInterfaceK;

public interface ViewModel {
    interface QueryEnum {
    }

    void onStartModelUpdate(final int field, final QueryEnum query, final Bundle bundle);

    void setPresenter(final int field, final MarkerInterfaceK presenter);
}
