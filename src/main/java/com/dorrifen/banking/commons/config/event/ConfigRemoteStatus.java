/*
 * Three outcome values for remote config handling: UPDATED, IGNORED and FAILED.
 */
package com.dorrifen.banking.commons.config.event;

public enum ConfigRemoteStatus {

	UPDATED,
	IGNORED,
	FAILED;

}
