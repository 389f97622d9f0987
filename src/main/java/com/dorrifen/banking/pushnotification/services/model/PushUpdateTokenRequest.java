/*
 * Plain token update request that adds no fields of its own; its Builder only overrides build so
 * the inherited token and common setters produce a PushUpdateTokenRequest.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@SuppressWarnings("javadoc")
@JsonDeserialize(builder = PushUpdateTokenRequest.Builder.class)
public class PushUpdateTokenRequest extends AbstractPushUpdateTokenRequest {

  public PushUpdateTokenRequest(final Builder builder) {
    super(builder);
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class Builder extends AbstractPushUpdateTokenRequest.Builder<Builder> {

    @Override
    public PushUpdateTokenRequest build() {
      return new PushUpdateTokenRequest(this);
    }
  }
}
