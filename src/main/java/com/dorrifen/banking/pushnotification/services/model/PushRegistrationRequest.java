/*
 * Registration request for push notifications, carrying a session ID, push token, app ID, device
 * name and categories on top of the common PushRequest fields. It extends PushRequest directly
 * rather than the shared token base, so it declares its own pushToken, deviceName and categories
 * fields and setters. Values are gathered in Builder, and build passes the builder to the
 * constructor, which copies each field once into final fields.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = PushRegistrationRequest.Builder.class)
@SuppressWarnings("javadoc")
public class PushRegistrationRequest extends PushRequest {


  private final String sessionID;
  private final String pushToken;
  private final String pnsAppID;
  private final String deviceName;
  private final String categories;

  public PushRegistrationRequest(final Builder builder) {
    super(builder);
    this.sessionID = builder.sessionID;
    this.pushToken = builder.pushToken;
    this.pnsAppID = builder.pnsAppID;
    this.deviceName = builder.deviceName;
    this.categories = builder.categories;
  }

  public String getSessionID() {
    return this.sessionID;
  }

  public String getPushToken() {
    return this.pushToken;
  }

  public String getPnsAppID() {
    return this.pnsAppID;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public String getCategories() {
    return this.categories;
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class Builder extends PushRequest.Builder<Builder> {

    private String sessionID;
    private String pushToken;
    private String pnsAppID;
    private String deviceName;
    private String categories;

    public Builder sessionID(final String sessionID) {
      this.sessionID = sessionID;
      return this;
    }

    public Builder pushToken(final String pushToken) {
      this.pushToken = pushToken;
      return this;
    }

    public Builder pnsAppID(final String pnsAppID) {
      this.pnsAppID = pnsAppID;
      return this;
    }

    public Builder deviceName(final String deviceName) {
      this.deviceName = deviceName;
      return this;
    }

    public Builder categories(final String categories) {
      this.categories = categories;
      return this;
    }

    @Override
    public PushRegistrationRequest build() {
      return new PushRegistrationRequest(this);
    }
  }
}
