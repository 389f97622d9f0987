/*
 * Abstract base that adds nothing to WBGResponse for logon responses.
 */
package com.dorrifen.banking.android.logon.compass.registration.model;

import com.dorrifen.banking.commons.transaction.WBGResponse;

public abstract class LogonResponse extends WBGResponse {

}
