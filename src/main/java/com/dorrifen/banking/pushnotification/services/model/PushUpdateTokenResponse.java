package com.dorrifen.banking.pushnotification.services.model;

/**
 * Response object for the push token update request
 */
public class PushUpdateTokenResponse extends PushRegistrationResponse {
}
