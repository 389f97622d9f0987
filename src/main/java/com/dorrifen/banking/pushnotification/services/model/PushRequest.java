/*
 * Base immutable request holding the client API version, device ID and service name shared by the
 * push requests here. Values are set on the generic Builder and copied into final fields when
 * build hands the builder to the constructor. Subclass builders extend Builder and override build
 * to construct their own request type.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@SuppressWarnings("javadoc")
@JsonDeserialize(builder = PushRequest.Builder.class)
public class PushRequest {

  private final String clientApiVersion;
  private final String deviceID;
  private final String serviceName;

  public PushRequest(final Builder builder) {
    this.clientApiVersion = builder.clientApiVersion;
    this.deviceID = builder.deviceID;
    this.serviceName = builder.serviceName;
  }

  public String getClientApiVersion() {
    return this.clientApiVersion;
  }

  public String getDeviceID() {
    return this.deviceID;
  }

  public String getServiceName() {
    return this.serviceName;
  }

  @JsonPOJOBuilder(withPrefix = "", buildMethodName = "build")
  public static class Builder<T extends Builder> {

    private String clientApiVersion;
    private String deviceID;
    private String serviceName;

    /**
     * Returns this cast to T so a subclass builder keeps its own type through the chain.
     */
    public T clientApiVersion(final String clientApiVersion) {
      this.clientApiVersion = clientApiVersion;
      return (T)this;
    }

    public T deviceID(final String deviceID) {
      this.deviceID = deviceID;
      return (T)this;
    }

    public T serviceName(final String serviceName) {
      this.serviceName = serviceName;
      return (T)this;
    }

    public PushRequest build() {
      return new PushRequest(this);
    }
  }
}
