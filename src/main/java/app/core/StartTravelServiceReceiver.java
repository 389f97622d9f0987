package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class StartTravelServiceReceiver extends TravelServiceReceiver {

    /**
     * creates an intent for this receiver that starts the service of the given intent's component
     */
    public static Intent newIntent(Context packageContext, Intent serviceIntent) {
        // Overwrites the tag shared with every TravelServiceReceiver subclass.
        receiverTag = "StartTravelServiceReceiver";
        ComponentName component = serviceIntent.getComponent();
        if (component != null) {
            // Only the component class name is carried, not the service intent's extras. Job ID
            // 2000 separates this path from the bound one.
            return new Intent(packageContext, StartTravelServiceReceiver.class)
                    .putExtra("service_class", component.getClassName())
                    .putExtra("job_id", 2000);
        }
        else throw new RuntimeException("Missing intent component");
    }

}
