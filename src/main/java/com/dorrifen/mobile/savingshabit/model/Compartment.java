/*
 * Mutable savings compartment record bound to JSON keys through @JsonProperty, with unknown keys
 * skipped. Unlike the other savings models it has setters, so callers can build or adjust one;
 * compartmentFullName alone has no setter and is only filled from input.
 */
package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Compartment implements Serializable{

    /**
     * Primitive int, so a missing id reads as 0.
     */
    @JsonProperty("compartmentId")
    private int compartmentId;

    @JsonProperty("name")
    private String name;

    @JsonProperty("compartmentFullName")
    private String compartmentFullName;

    @JsonProperty("balance")
    private double balance;

    @JsonProperty("formattedDisplayName")
    private String formattedDisplayName;

    /**
     * The JSON key is spelled truncatedDispalyName while the field, getter and setter use the
     * Display spelling, so input must use the key exactly as written.
     */
    @JsonProperty("truncatedDispalyName")
    private String truncatedDisplayName;

    @JsonProperty("categoryIcon")
    private String categoryIcon;

    /**
     * Both amounts are primitive doubles, so an absent balance or target reads as 0.0; nothing
     * here checks balance against target.
     */
    @JsonProperty("targetAmount")
    private double targetAmount;

    @JsonProperty("categoryName")
    private String categoryName;

    public int getCompartmentId() {
        return compartmentId;
    }

    public String getName() {
        return name;
    }

    public String getCompartmentFullName() {
        return compartmentFullName;
    }

    public double getBalance() {
        return balance;
    }

    public String getFormattedDisplayName() {
        return formattedDisplayName;
    }

    public String getTruncatedDisplayName() {
        return truncatedDisplayName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public double getTargetAmount() {
        return targetAmount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Setters store values as given, with no range or null checks.
     */
    public void setCompartmentId(int compartmentId) {
        this.compartmentId = compartmentId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setFormattedDisplayName(String formattedDisplayName) {
        this.formattedDisplayName = formattedDisplayName;
    }

    public void setTruncatedDisplayName(String truncatedDisplayName) {
        this.truncatedDisplayName = truncatedDisplayName;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public void setTargetAmount(double targetAmount) {
        this.targetAmount = targetAmount;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
