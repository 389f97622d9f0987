/*
 * Placeholder logon screen that implements ProgressScreen. createLogonData supplies no logon data
 * and returns null. The view cache map is emptied when the view is destroyed or when
 * clearViewCache is called.
 */
package org.qualaro.bank.logon.fragment;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.AuthOperation;
import app.core.ProgressScreen;

public final class ProgressFragment extends AbstractLogonFragment implements ProgressScreen {
    private Map<Integer, View> viewCache = new LinkedHashMap<>();

@Override
public final AuthOperation createLogonData(byte[] mSiteAuth) {
	return null;
}
    public ProgressFragment() {}

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }


    @Override
    public final void clearViewCache() {
        viewCache.clear();
    }
}
