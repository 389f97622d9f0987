/*
 * Token request variant that adds a deleteToken flag to the shared token fields; the builder
 * leaves it false unless deleteToken(true) is called.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = PushDeleteTokenRequest.Builder.class)
@SuppressWarnings("javadoc")
public class PushDeleteTokenRequest extends AbstractPushUpdateTokenRequest {

  /**
   * Primitive, so unlike the string fields it can never be null; an unset builder flag yields
   * false.
   */
  private final boolean deleteToken;

  public PushDeleteTokenRequest(final Builder builder) {
    super(builder);
    this.deleteToken = builder.deleteToken;
  }

  public boolean getDeleteToken() {
    return this.deleteToken;
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class Builder extends AbstractPushUpdateTokenRequest.Builder<Builder> {

    private boolean deleteToken;

    public Builder deleteToken(final boolean deleteToken) {
      this.deleteToken = deleteToken;
      return this;
    }

    @Override
    public PushDeleteTokenRequest build() {
      return new PushDeleteTokenRequest(this);
    }
  }
}
