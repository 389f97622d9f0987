/*
 * Holds only a package-private enum of tracking request kinds and has no members of its own.
 */
package com.dorrifen.banking.android.commons.omniture;

public final class OmnitureTrackingProvider {

    enum OmnitureRequest {TRACK_BRANCH, TRACK_ATM, TRACK_TEAM, TRACK_TOGGLE, TRACK_APP_LOGIN_TIMEOUT, TRACK_APP_LOGIN_TIME, TRACK_CLICK_TO_CALL, TRACK_START_ACTIVITY, TRACK_STOP_ACTIVITY, TRACK_PAGE}

}
