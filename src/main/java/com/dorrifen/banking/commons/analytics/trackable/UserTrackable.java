/*
 * Lists two user trackable kinds, VIEW and ACTION, as Trackable values.
 */
package com.dorrifen.banking.commons.analytics.trackable;

import app.core.Trackable;

public enum UserTrackable implements Trackable {

	VIEW,
	ACTION;

}
