/*
 * Token request variant that adds a fetchPnsID flag to the shared token fields, built through
 * Builder, which Jackson also uses for deserialization.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = PushFetchPnsIdRequest.Builder.class)
@SuppressWarnings("javadoc")
public class PushFetchPnsIdRequest extends AbstractPushUpdateTokenRequest {

  /**
   * Defaults to false when the builder's fetchPnsID setter is never called, since the builder
   * field is a primitive boolean.
   */
  private final boolean fetchPnsID;

  public PushFetchPnsIdRequest(final Builder builder) {
    super(builder);
    this.fetchPnsID = builder.fetchPnsID;
  }

  public boolean getFetchPnsID() {
    return this.fetchPnsID;
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class Builder extends AbstractPushUpdateTokenRequest.Builder<Builder> {

    private boolean fetchPnsID;

    public Builder fetchPnsID(final boolean fetchPnsID) {
      this.fetchPnsID = fetchPnsID;
      return this;
    }

    @Override
    public PushFetchPnsIdRequest build() {
      return new PushFetchPnsIdRequest(this);
    }
  }
}
