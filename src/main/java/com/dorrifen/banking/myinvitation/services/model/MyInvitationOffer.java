/*
 * Mutable bean for one offer in an invitation list: the insertion point it belongs to, its offer
 * ID and its expiry time, filled through the no-argument constructor and setters.
 */
package com.dorrifen.banking.myinvitation.services.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * Representation of an Offer contained within the InvitationList.
 */
public class MyInvitationOffer {

    private String insertionPoint;

    private String offerID;

    /**
     * Expiry is written and read as text: year-month-day, a literal T, then hours, minutes and
     * seconds, with no offset in the text and the Sydney zone applied.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss",
            timezone = "Australia/Sydney")
    private Date expiryDate;

    public MyInvitationOffer() {
    }

    public String getInsertionPoint() {
        return insertionPoint;
    }

    public void setInsertionPoint(String insertionPoint) {
        this.insertionPoint = insertionPoint;
    }

    public String getOfferID() {
        return offerID;
    }

    public void setOfferID(String offerID) {
        this.offerID = offerID;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

}
