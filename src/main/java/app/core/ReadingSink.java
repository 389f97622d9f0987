package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SensorDataThread passes readings here only while isClosed() returns false.
 */
public interface ReadingSink {

    /**
     * Accept and process sensor readings.
     * @param reading sensor reading.
     */
    void accept(final SensorReading reading);

    /**
     * Check whether {@link ReadingSink} is closed/stopped or not.
     * @return true or false.
     */
    boolean isClosed();

    /**
     * Close this {@link ReadingSink} to prevent accepting further incoming values.
     */
    void close();

    /**
     * Returns a JSON representation of the object.
     * @return JSONObject instance.
     * @throws JSONException exception thrown.
     */
    JSONObject toJson() throws JSONException;
}
