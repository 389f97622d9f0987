/*
 * Reads dimensions and colors from overrides in the lp_runtime_config shared preferences, keyed by
 * the resource id as a string, falling back to the packaged resource. It also maps the int fields
 * of a given class to their names, keeping only names listed under runtimeConfigurationKeys in a
 * raw JSON resource, which readConfigurationKeysJson reads and loadConfigurationKeys parses.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bom.bank.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utils class for the runtime configuration
 */
public final class RuntimeConfiguration {

    private static final String TAG = "Configuration";

    public static float getDimension(int id) {
        Context context = Infra.instance.getApplicationContext();

        float savedDimen;
        try {
            // The resource value is looked up first as the default, so a missing resource throws
            // even when an override is stored, and -1 is returned.
            savedDimen = context.getSharedPreferences("lp_runtime_config", 0).getFloat(String.valueOf(id), context.getResources().getDimension(id));
        } catch (Resources.NotFoundException e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_0000002F, "getDimension: ", e);
            savedDimen = -1.0F;
        }

        return savedDimen;
    }

    public static int getColor(int id) {
        Context context = Infra.instance.getApplicationContext();

        try {
            // As in getDimension, the resource color is resolved first as the default; a missing
            // resource leads to -1.
            return context.getSharedPreferences("lp_runtime_config", 0).getInt(String.valueOf(id), ResourcesCompat.getColor(context.getResources(), id, null));
        } catch (Resources.NotFoundException e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_00000030, "getColor: ", e);
        }
        return -1;
    }

    public static HashMap<Integer, String> getKeyNameMap(Class<?> clazz) {
        HashMap<Integer, String> map = new HashMap<>();
        try {
            // getFields returns only public fields, inherited ones included; each is read as a
            // static int.
            java.lang.reflect.Field[] fields = clazz.getFields();
            Set<String> configurationKeys = loadConfigurationKeys();
            for (Field attributeIntField : fields) {
                if (attributeIntField != null) {
                    // The value is read before the name check, so a field that is not a static int
                    // throws, and the map is returned with the entries added before that field.
                    int key = attributeIntField.getInt(null);
                    if (configurationKeys.contains(attributeIntField.getName())) {
                        // Example: a listed field named textSize with value 42 adds the entry 42
                        // to textSize.
                        map.put(key, attributeIntField.getName());
                    }
                }
            }
        } catch (Exception e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_00000031, "Failed to generate key-value map.", e);
        }
        return map;
    }

    private static Set<String> loadConfigurationKeys() {
        Set<String> configKeysSet  = new HashSet<>();
        try {
            String jsonString = readConfigurationKeysJson();
            JSONObject configurationKeysJson = new JSONObject(jsonString);
            JSONArray jsonArray = configurationKeysJson.getJSONArray("runtimeConfigurationKeys");
            // Malformed JSON or a missing key array is logged and gives an empty or partial set,
            // so fewer fields match.
            for (int i = 0; i < jsonArray.length(); i++) {
                configKeysSet.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_00000032, "JSONException while parsing configurationKeys JSON.", e);
        }
        return configKeysSet;
    }

    private static String readConfigurationKeysJson() {
        try {
            Resources resources = Infra.instance.getApplicationContext().getResources();
            InputStream is = resources.openRawResource(R.raw.runtime_configuration_keys);
            // The buffer is sized by available() and filled by one read, and the bytes are decoded
            // as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            MessagingLog.logError(TAG, ErrorCode.ERR_00000033, "IOException while loading configurationKeys from disk.", e);
            return null;
        }
    }
}
