package com.evdedex.messaging;

/**
 * Why a conversation action (mark urgent, end conversation...) could not be carried out.
 */
public enum ActionFailureReason {
    NOT_ACTIVE, NO_NETWORK, POST_SURVEY_IN_PROGRESS
}
