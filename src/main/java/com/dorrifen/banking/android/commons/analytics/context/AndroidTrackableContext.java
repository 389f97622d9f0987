/*
 * Extends the default trackable context with the Activity it was created for, passing the id up to
 * the superclass and exposing the Activity through a getter only.
 */
package com.dorrifen.banking.android.commons.analytics.context;

import android.app.Activity;

import com.dorrifen.banking.commons.analytics.DefaultTrackableContext;

public class AndroidTrackableContext extends DefaultTrackableContext {

    private final Activity activity;

    public AndroidTrackableContext(String id, Activity activity) {
        super(id);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

}
