/*
 * Shared base for push requests that carry a device's push token, device name and categories on
 * top of the common PushRequest fields. A concrete subclass's builder collects values through
 * chained setters. Its build method passes the builder to the subclass constructor, which calls
 * this constructor, so PushRequest copies its own fields first and then the token fields are
 * copied here.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@SuppressWarnings("javadoc")
@JsonDeserialize(builder = AbstractPushUpdateTokenRequest.Builder.class)
public abstract class AbstractPushUpdateTokenRequest extends PushRequest {

  private final String pushToken;
  private final String deviceName;
  private final String categories;

  public AbstractPushUpdateTokenRequest(final Builder builder) {
    super(builder);
    this.pushToken = builder.pushToken;
    this.deviceName = builder.deviceName;
    this.categories = builder.categories;
  }

  public String getPushToken() {
    return this.pushToken;
  }

  public String getDeviceName() {
    return this.deviceName;
  }

  public String getCategories() {
    return this.categories;
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "create")
  public static abstract class Builder<T extends Builder> extends PushRequest.Builder<T> {

    private String pushToken;
    private String deviceName;
    private String categories;

    public T pushToken(final String pushToken) {
      this.pushToken = pushToken;
      return (T)this;
    }

    public T deviceName(final String deviceName) {
      this.deviceName = deviceName;
      return (T)this;
    }

    public T categories(final String categories) {
      this.categories = categories;
      return (T)this;
    }
  }
}
