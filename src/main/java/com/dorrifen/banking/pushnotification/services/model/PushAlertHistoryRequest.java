/*
 * Request for a device's push alert history, adding an optional logon token and a deprecated
 * quick-zone token to the common PushRequest fields; it is built through Builder, which Jackson
 * also uses when deserializing.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = PushAlertHistoryRequest.Builder.class)
@SuppressWarnings("javadoc")
public class PushAlertHistoryRequest extends PushRequest {

  /**
   * Marked deprecated; when null, the field is left out of serialized JSON.
   */
  @JsonInclude(JsonInclude.Include.NON_NULL)
  @Deprecated
  private final String quickZoneToken;

  @JsonInclude(JsonInclude.Include.NON_NULL)
  private final String smplLogonToken;

  public PushAlertHistoryRequest(final Builder builder) {
    super(builder);
    this.quickZoneToken = builder.quickZoneToken;
    this.smplLogonToken = builder.smplLogonToken;
  }

  public String getQuickZoneToken() {
    return this.quickZoneToken;
  }

  public String getSmplLogonToken() {
    return this.smplLogonToken;
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class Builder extends PushRequest.Builder<Builder> {

    private String quickZoneToken;
    private String smplLogonToken;

    public Builder quickZoneToken(final String quickZoneToken) {
      this.quickZoneToken = quickZoneToken;
      return this;
    }

    public Builder smplLogonToken(final String smplLogonToken) {
      this.smplLogonToken = smplLogonToken;
      return this;
    }

    @Override
    public PushAlertHistoryRequest build() {
      return new PushAlertHistoryRequest(this);
    }
  }
}
