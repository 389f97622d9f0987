package com.dorrifen.mobile.pushnotifications.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Java object representation of the subscriptions defined for the specified
 * application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Subscription implements Serializable {

}
