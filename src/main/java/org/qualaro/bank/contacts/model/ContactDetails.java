/*
 * Mutable holder for one contact's name and phone numbers. The setters keep the references they
 * are given, and the getters return null until set.
 */
package org.qualaro.bank.contacts.model;

import java.util.Set;

public class ContactDetails {
    private String mContactName;
    /**
     * As a Set, this holds each phone string at most once.
     */
    private Set<String> mContactPhones;

    public String getContactName() {
        return mContactName;
    }

    public void setContactName(String mContactName) {
        this.mContactName = mContactName;
    }

    public Set<String> getContactPhones() {
        return mContactPhones;
    }

    public void setContactPhones(Set<String> mContactPhones) {
        this.mContactPhones = mContactPhones;
    }
}
