/*
 * Customer data read from JSON: a TFN flag, products, two account lists (accounts and toAccounts),
 * frequencies, a server time string and error lists, with unknown keys skipped.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SavingsHabitCustomerData implements Serializable{

    /**
     * An absent key reads as false.
     */
    @JsonProperty("hasTFN")
    private boolean hasTFN;

    @JsonProperty("products")
    private List<Product> products;

    @JsonProperty("accounts")
    private List<Account> accounts;

    @JsonProperty("toAccounts")
    private List<Account> toAccounts;

    @JsonProperty("frequencies")
    private List<Frequency> frequencies;

    /**
     * Bound from currentServerDateTime although the field and getter say Date; the text is kept
     * unparsed.
     */
    @JsonProperty("currentServerDateTime")
    private String currentServerDate;

    @JsonProperty("errorCodes")
    private List<String> errorCodes;

    @JsonProperty("errors")
    private List<String> errors;

    public boolean hasTFN() {
        return hasTFN;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * List getters return the held lists, which are null when their keys are absent.
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    public List<Frequency> getFrequencies() {
        return frequencies;
    }

    public String getCurrentServerDate() {
        return currentServerDate;
    }

    public List<Account> getToAccounts() {
        return toAccounts;
    }

    public List<String> getErrorCodes() {
        return errorCodes;
    }

    public List<String> getErrors() {
        return errors;
    }
}
