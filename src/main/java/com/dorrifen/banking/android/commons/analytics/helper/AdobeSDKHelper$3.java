package com.dorrifen.banking.android.commons.analytics.helper;

import com.adobe.marketing.mobile.AdobeCallback;

import app.core.Cookie;
import app.core.ReportingErrorModel;
import app.core.SessionManager;

final class AdobeSDKHelper$3 implements AdobeCallback {

    private AdobeSDKHelper helper;

    AdobeSDKHelper$3(AdobeSDKHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void call(Object value) {
        String visitorId = (String) value;
        // Adds the visitor ID to the shared session cookie jar under the name MCMID.
        SessionManager.getSession(ReportingErrorModel.class).cookies().addCookie(new Cookie.Builder("MCMID", visitorId).build());
    }
}
