/*
 * Mutable response for one invitation's details: an offer ID plus teaser subject, text and link
 * text, on top of the API version, response name and error list inherited from
 * MyInvitationResponse. Every field stays null until its setter is called.
 */
package com.dorrifen.banking.myinvitation.services.model;

/**
 * Representation of a my invitation detail response.
 */
public class MyInvitationDetailResponse extends MyInvitationResponse {

    private String offerID;
    private String teaserSubject;
    private String teaserText;
    private String teaserLinkText;

    public String getOfferID() {
        return offerID;
    }

    public void setOfferID(String offerID) {
        this.offerID = offerID;
    }

    public String getTeaserSubject() {
        return teaserSubject;
    }

    public void setTeaserSubject(String teaserSubject) {
        this.teaserSubject = teaserSubject;
    }

    public String getTeaserText() {
        return teaserText;
    }

    public void setTeaserText(String teaserText) {
        this.teaserText = teaserText;
    }

    public String getTeaserLinkText() {
        return teaserLinkText;
    }

    public void setTeaserLinkText(String teaserLinkText) {
        this.teaserLinkText = teaserLinkText;
    }

}
