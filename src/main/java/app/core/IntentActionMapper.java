package app.core;

import android.content.Intent;

/**
 * Turns a broadcast Intent into an analytics event name.
 */
public interface IntentActionMapper {
    String mapIntentToEvent(Intent intent);
}
