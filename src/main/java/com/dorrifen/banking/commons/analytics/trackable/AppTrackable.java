/*
 * Lists two app-level trackable kinds, STATE and EVENT, as Trackable values.
 */
package com.dorrifen.banking.commons.analytics.trackable;

import app.core.Trackable;

public enum AppTrackable implements Trackable {

	STATE,
	EVENT;

}
