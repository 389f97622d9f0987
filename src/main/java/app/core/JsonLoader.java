/*
 * Supplies two JSON objects, each through a callback, for InterestRatesBuilder's rate maps.
 */
package app.core;

import org.json.JSONObject;

public interface JsonLoader
{
    void loadSecondary(InterestRatesBuilder.Callback<JSONObject> callback);
    void loadPrimary(InterestRatesBuilder.Callback<JSONObject> callback);
}
