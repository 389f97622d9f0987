package com.dorrifen.banking.android.commons.analytics.helper;

import com.adobe.marketing.mobile.AdobeCallback;

import java.util.Map;

/**
 * Adds audience segments to the caller's params map, which it mutates.
 */
final class AdobeSDKHelper$2 implements AdobeCallback {

    private AdobeSDKHelper helper;
    private Map params;

    AdobeSDKHelper$2(AdobeSDKHelper helper, Map params) {
        this.helper = helper;
        this.params = params;
    }

    @Override
    public final void call(Object value) {
        Map audienceManagerData = (Map) value;
        // A null result or a missing aam_dest_sc key leaves params untouched.
        if (!(audienceManagerData == null) && audienceManagerData.containsKey("aam_dest_sc")) {
            String dest_sc = String.valueOf(audienceManagerData.get("aam_dest_sc"));
            String audienceSegments = AdobeSDKHelper.access$200(helper, dest_sc);
            // An empty segment string is not written, so dd.audienceSegments stays absent.
            if (audienceSegments.length() > 0)
                this.params.put("dd.audienceSegments", audienceSegments);
        }

    }
}
