/*
 * Serializable request that pairs a client API version with a service name. The constructor
 * assigns both through the public setters.
 */
package org.qualaro.bank.onboarding.model;

import java.io.Serializable;

public class ThrottleRequest implements Serializable {

	private String clientApiVersion;
	private String serviceName;

	public ThrottleRequest(final String clientApiVersion, final String serviceName) {
		this.setClientApiVersion(clientApiVersion);
		this.setServiceName(serviceName);
	}

	public String getClientApiVersion() {
		return clientApiVersion;
	}

	public void setClientApiVersion(String clientApiVersion) {
		this.clientApiVersion = clientApiVersion;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
