package com.dorrifen.banking.session.stg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dorrifen.banking.commons.transaction.WBGError;

import java.util.List;

/**
 * A Compass Authentication result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompassAuthenticationResult {

    /**
     * Unknown JSON properties are ignored, so extra response fields do not fail parsing.
     */
    private String respName;
    private String sessionID;
    /**
     * Stays false when the JSON omits it.
     */
    private boolean addIStepsReqd;
    private String apiVersion;
    /**
     * Null when the response has no errors property.
     */
    private List<WBGError> errors;

    /**
     * Empty constructor required for serialisation.
     */
    public CompassAuthenticationResult() {
    }

    /**
     * @return the apiVersion
     */
    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * @param apiVersion the apiVersion to set
     */
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * @return the respName
     */
    public String getRespName() {
        return respName;
    }

    /**
     * @param respName the respName to set
     */
    public void setRespName(String respName) {
        this.respName = respName;
    }

    /**
     * @return the sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID the sessionID to set
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * sessionID, aceToken and quickPayToken all write the same field, so whichever of them comes
     * last in the JSON wins.
     */
    @JsonProperty("aceToken")
    public void setACEToken(String sessionId) {
        setSessionID(sessionId);
    }

    @JsonProperty("quickPayToken")
    public void setQuickPayToken(String sessionId) {
        setSessionID(sessionId);
    }

    /**
     * @param addIStepsReqd the addIStepsReqd to set
     */
    public void setAddIStepsReqd(boolean addIStepsReqd) {
        this.addIStepsReqd = addIStepsReqd;
    }

    /**
     * @return the addIStepsReqd
     */
    public boolean isAddIStepsReqd() {
        return addIStepsReqd;
    }

    /**
     * Setter for errors list
     */
    public void setErrors(List<WBGError> errors) {
        this.errors = errors;
    }

    /**
     * Getter for errors list
     * 
     * @return errors
     */
    public List<WBGError> getErrors() {
        return errors;
    }
}
