package com.dorrifen.banking.myinvitation.services.model;

import java.util.List;

/**
 * Answer to the offer list request: the customer's current offers and the token that later detail
 * requests carry.
 */
public class MyInvitationOffersResponse extends MyInvitationResponse {

    private String token;
    private List<MyInvitationOffer> offers;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<MyInvitationOffer> getOffers() {
        return offers;
    }

    public void setOffers(List<MyInvitationOffer> offers) {
        this.offers = offers;
    }

}
