/*
 * Enumerates MFA challenge states, each paired with a fixed integer code from 0 to 13 in
 * declaration order.
 */
package com.dorrifen.mobile.mfa.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum MFAChallengeState {
	STATE_AWAIT_AUTHORIZATION_CODE(0),
	STATE_SUCCESS(1),
	STATE_ERROR_OFF_HOST(2),
	STATE_ERROR_SUSPENDED(3),
	STATE_ERROR_MAX_RESEND(4),
	STATE_VALIDATION_INCORRECT_CODE(5),
	STATE_VALIDATION_INCORRECT_CODE_LAST_ATTEMPT(6),
	STATE_VALIDATION_NEXT_TOKEN_REQUIRED(7),
	STATE_VALIDATION_EXPIRED_SMS_CODE(8),
	STATE_ERROR_DENY(9),
	STATE_VALIDATION_SMS_CODE_REQUIRED(10),
	STATE_VALIDATION_TOKEN_CODE_REQUIRED(11),
	STATE_VALIDATION_EXPIRED_TOKEN_CODE(12),
	STATE_ERROR_DEVICE_ELIGIBILITY_DENY(13);

	private int mfaChallengeState;

	MFAChallengeState(final int mfaChallengeState) {
		this.mfaChallengeState = mfaChallengeState;
	}

	@JsonValue
	public final int getMfaChallengeState() {
		return mfaChallengeState;
	}
}
