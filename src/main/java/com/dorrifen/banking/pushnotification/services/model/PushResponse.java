package com.dorrifen.banking.pushnotification.services.model;

import com.dorrifen.banking.commons.transaction.WBGResponse;

/**
 * Base class for PushNotification Response Object
 */
public class PushResponse extends WBGResponse {
}
