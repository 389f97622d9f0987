/*
 * Holds one flyout entry read from JSON: display text, a load URL and a URL, an id, a lightbox
 * selector, an account name and number, and an entitlement-check flag. Unknown JSON keys are
 * ignored and only getters are exposed.
 */
package com.dorrifen.mobile.addressbook.services.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Holder object to get flyout data
 * 
 *
 */


@JsonIgnoreProperties (ignoreUnknown = true)
public class FlyoutItem implements Serializable
{
    private String text;
    // Separate from url, and each has its own getter.
    private String loadUrl;
    private String url;

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @return the lightboxSelector
     */
    public String getLightboxSelector()
    {
        return lightboxSelector;
    }

    private String id;
    private String lightboxSelector;
 private String accountName;
    private String accountNumber;
    // Primitive, so it reads false when the JSON leaves it out.
    private boolean requiresEntitlementActionCheck;

    public String getUrl()
    {
        return url;
    }

    public String getText()
    {
        return text;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public boolean isRequiresEntitlementActionCheck()
    {
        return requiresEntitlementActionCheck;
    }

    public String getLoadUrl()
    {
        return loadUrl;
    }
}
