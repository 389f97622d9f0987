/*
 * Base response carrying an API version, a response name and a list of error messages; the error
 * list is only reached through copying accessors.
 */
package org.qualaro.bank.token;

import com.dorrifen.banking.commons.util.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Base compass response.
 */
public class CompassResponse {

    private Version apiVersion;
    private String respName;

    private List<ErrorMessage> errors;

    /**
     * Will create an ArrayList for errors, so there no NPEs.
     */
    public CompassResponse() {

        this.errors = new ArrayList<>();
    }

    public Version getApiVersion() {

        return this.apiVersion;
    }

    public void setApiVersion(String apiVersion) {

        this.apiVersion = Version.parseVersion(apiVersion);
    }

    public String getRespName() {

        return this.respName;
    }

    public void setRespName(String respName) {

        this.respName = respName;
    }

    public boolean hasErrors() {
        return !this.errors.isEmpty();
    }

    public List<ErrorMessage> getErrors() {
        // Returns a copy, so changes to the returned list don't reach this response, and
        // setErrors(getErrors()) works because the clear acts only on the internal list.
        return new ArrayList<>(this.errors);
    }

    public void setErrors(List<ErrorMessage> errors) {

        // Clearing first makes this a replace, not an append; a null argument makes addAll throw
        // NullPointerException.
        this.errors.clear();
        this.errors.addAll(errors);
    }

    @Override
    public String toString() {
        return "CompassResponse[respName=" + this.respName + ",apiVersion=" + this.apiVersion + ",errors=" + this.errors + "]";
    }
}
