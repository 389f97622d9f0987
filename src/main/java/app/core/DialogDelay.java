/*
 * Reads a delay's type and tillWhen time from JSON, letting a missing or invalid key surface as an
 * undeclared JSONException.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogDelay {
    public long tillWhen;
    private String type;

    public DialogDelay(JSONObject json) {
        try {
            this.type = json.getString("type");
            this.tillWhen = json.getLong("tillWhen");
        } catch (JSONException e) {
            // sneakyThrow never returns, so the JSONException reaches the caller unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
