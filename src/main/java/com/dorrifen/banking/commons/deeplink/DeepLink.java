/*
 * Serializable deep link description: its type, path, label, screen and profile identifiers, a
 * webmid value and ordered parameters. Instances come only from the private constructor, which
 * copies every field from a DeepLinkBuilder. The params map is taken by reference rather than
 * copied.
 */
package com.dorrifen.banking.commons.deeplink;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DeepLink implements Serializable {

    private final DeepLinkType type;
    private final String path;
    private final String label;
    private final String screenId;
    private final String profileId;
    private final String profileType;
    private final String webmid;
    private final LinkedHashMap<String, String> params;

    private DeepLink(DeepLinkBuilder builder) {
        this.type = builder.type;
        this.path = builder.path;
        this.label = builder.label;
        this.screenId = builder.screenId;
        this.profileId = builder.profileId;
        this.profileType = builder.profileType;
        this.webmid = builder.webmid;
        // Shares the builder's map, and getParams returns that same instance, so later changes to
        // either map show in both.
        this.params = builder.params;
    }

    public DeepLinkType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getWebMid() {
        return webmid;
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    /**
     * Holds the values the DeepLink constructor reads; DeepLink, as the enclosing class, can reach
     * these private fields.
     */
    public static class DeepLinkBuilder {
        private DeepLinkType type;
        private String path;
        private String label;
        private String screenId;
        private String profileId;
        private String profileType;
        private String webmid;
        private LinkedHashMap<String, String> params;
    }

}
