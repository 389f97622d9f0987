/*
 * Request body for feedback on an authenticated carousel element, naming the campaign action, ad
 * space, tracking id, promo code, verification token and name. The class exposes only getters, and
 * nothing in it assigns the fields.
 */
package com.dorrifen.mobile.carousel.model;

import java.io.Serializable;

/**
 *POJO for preparing feedback request for authenticated carousel elements
 */
public class AuthenticatedFeedbackRequest implements Serializable {

    /**
     * One of the CampaignAction constants, each tied to a numeric action id from 0 (SHOWN) to 3
     * (DECLINE).
     */
    private CampaignAction campaignAction;

    private String adSpace;

    private String trackingId;

    private String promoCode;

    private String requestVerificationToken;

    private String name;

    public CampaignAction getCampaignAction() {
        return campaignAction;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getRequestVerificationToken() {
        return requestVerificationToken;
    }

    public String getName() {
        return name;
    }
}
