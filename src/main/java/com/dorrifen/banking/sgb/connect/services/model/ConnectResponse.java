/*
 * Abstract common base tying the connect service responses to the shared gateway response type.
 */
package com.dorrifen.banking.sgb.connect.services.model;

import com.dorrifen.banking.commons.transaction.WBGResponse;

public abstract class ConnectResponse extends WBGResponse {

}
