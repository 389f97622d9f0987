/*
 * JSON response wrapper: code and messages map by field name, data maps from the data key, and
 * errors are read through a getter whose list starts empty.
 */
package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic response wrapper holding data and errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceResult<C> {

    public int code;
    public List<String> messages;

    @JsonProperty("data")
    public C data;

    private List<String> errorList = new ArrayList<>();

    @JsonProperty("errors")
    public List<String> getErrors() {
        return errorList;
    }

}
