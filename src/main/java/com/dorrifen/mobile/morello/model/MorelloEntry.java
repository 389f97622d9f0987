package com.dorrifen.mobile.morello.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of a content tree: the path of the item it stands for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MorelloEntry implements Serializable {

    private String itemPath;

    public String getItemPath() {
        return itemPath;
    }
}
