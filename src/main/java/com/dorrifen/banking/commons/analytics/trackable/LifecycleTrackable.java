/*
 * Lists two lifecycle trackable kinds, START and STOP, as Trackable values.
 */
package com.dorrifen.banking.commons.analytics.trackable;

import app.core.Trackable;

public enum LifecycleTrackable implements Trackable {

	START,
	STOP;

}
