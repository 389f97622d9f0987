/*
 * Builds an intent addressed to this receiver that carries the given service's class name and job
 * ID 2001, and throws when the service intent has no component.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class StartTravelServiceBoundReceiver extends TravelServiceReceiver {

	public static Intent newIntent(Context packageContext, Intent serviceIntent) {
		// receiverTag is a static shared with every subclass, so this assignment changes the tag
		// they all log.
		receiverTag = "StartTravelServiceBound";
		ComponentName component = serviceIntent.getComponent();
		if (component != null) {
			return new Intent(packageContext, StartTravelServiceBoundReceiver.class)
					.putExtra("service_class", component.getClassName())
					.putExtra("job_id", 2001);
		}
		else throw new RuntimeException("Missing intent component");
	}
}
