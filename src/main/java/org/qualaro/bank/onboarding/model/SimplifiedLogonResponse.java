/*
 * Response mapped by Jackson, holding an API version, a response name, a token and a list of
 * errors. Each field is bound to a JSON property through matching JsonGetter/JsonSetter names
 * (apiVersion, respName, token, errors), so the wire names do not depend on the m-prefixed field
 * names. Properties missing from the JSON leave their fields null.
 */
package org.qualaro.bank.onboarding.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.List;

import org.qualaro.bank.token.ErrorMessage;

public class SimplifiedLogonResponse implements Serializable {
    private String mApiVersion;
    private String mRespName;
    private String mToken;
    private List<ErrorMessage> mErrors;

    @JsonGetter("apiVersion")
    public String getApiVersion() {
        return mApiVersion;
    }

    @JsonSetter("apiVersion")
    public void setApiVersion(final String aApiVersion) {
        this.mApiVersion = aApiVersion;
    }

    @JsonGetter("respName")
    public String getRespName() {
        return mRespName;
    }

    @JsonSetter("respName")
    public void setRespName(final String aRespName) {
        this.mRespName = aRespName;
    }

    @JsonGetter("token")
    public String getToken() {
        return mToken;
    }

    @JsonSetter("token")
    public void setToken(final String aToken) {
        this.mToken = aToken;
    }

    @JsonGetter("errors")
    public List<ErrorMessage> getErrors() {
        return mErrors;
    }

    @JsonSetter("errors")
    public void setErrors(final List<ErrorMessage> aErrors) {
        // Stores the list reference that Jackson or the caller passes in, not a copy.
        this.mErrors = aErrors;
    }
}
