/*
 * Nested data object of a request-validator result; Jackson fills its single requestValidator
 * string and skips any other properties in the object.
 */
package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneGetRequestValidatorResultData
{
    private String requestValidator;

    public String getRequestValidator()
    {
        return requestValidator;
    }

    public void setRequestValidator(String requestValidator)
    {
        this.requestValidator = requestValidator;
    }
}
