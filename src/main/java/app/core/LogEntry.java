package app.core;

import com.meltatec.android.commonsdk.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** One line of the SDK's log: time, level, message and the activity in front when it was written. */
public final class LogEntry {

    public final JSONObject json;

    public LogEntry(Log.Level level, String message, String activityName) throws JSONException {
        json = new JSONObject();
        json.put("time", System.currentTimeMillis());
        json.put("level", level.getSeverity());
        json.put("msg", message);
        json.put("activity", activityName == null ? JSONObject.NULL : activityName);
    }
}
