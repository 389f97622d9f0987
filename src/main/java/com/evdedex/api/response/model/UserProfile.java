/*
 * Copies a profile's JSON fields into public strings in the constructor. Each field uses
 * optString, so a missing key gives an empty string.
 */
package com.evdedex.api.response.model;

import org.json.JSONObject;

/**
 * A participant's profile as the user profile request answers it.
 */
public class UserProfile {
    public enum UserType {
        CONSUMER, AGENT, SYSTEM
    }

    public String firstName;
    public String lastName;
    public String nickname;
    public String employeeId;
    public String pictureUrl;
    public String email;
    public String userId;

    public UserProfile(JSONObject json) {
        this.firstName = json.optString("fName");
        this.lastName = json.optString("lName");
        this.nickname = json.optString("nickname");
        this.employeeId = json.optString("employeeId");
        // The picture URL is read from the JSON key avatarUrl, not pictureUrl.
        this.pictureUrl = json.optString("avatarUrl");
        this.email = json.optString("email");
        this.userId = json.optString("userId");
    }
}
