package com.evdedex.infra.model.types;

/**
 * Why a consumer's authentication failed.
 */
public enum AuthFailureReason {
    INVALID_CREDENTIALS,
    TOKEN_EXPIRED,
    NETWORK,
    UNKNOWN
}
