/*
 * Converts a JSON array of action objects into a list of Action instances, choosing the subclass
 * from each object's "type" string. The result is all-or-nothing: a null array, a malformed
 * element or any unrecognised type gives null, never a partial list, while an empty array gives an
 * empty list.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionParser {
    public static List<Action> parseActions(JSONArray actionsJson, JSONArray metadataJson) {
        // A null array is logged and returns null, the same result as a parse failure, so callers
        // cannot tell the two apart.
        if (actionsJson == null) {
            DebugLog.checkNotNull("ActionParser", "");
            DebugLog.checkNotNull("parse: empty json", "");
            MessagingLog.log("ActionParser", "parse: empty json", null);
            return null;
        }
        try {
            ArrayList<Action> actions = new ArrayList<Action>();
            int i = 0;
            while (i < actionsJson.length()) {
                JSONObject actionJson = actionsJson.getJSONObject(i);
                String type = actionJson.getString("type");
                int typeIndex = -1;
                // The switch compares hash codes of the known strings, and the equals check guards
                // against another string with the same hash, which leaves typeIndex at -1.
                switch (type.hashCode()) {
                    case -614648100: {
                        if (type.equals("publishText")) {
                            typeIndex = 2;
                        }
                        break;
                    }
                    case 3321850: {
                        if (type.equals("link")) {
                            typeIndex = 0;
                        }
                        break;
                    }
                    case 2102494577: {
                        if (type.equals("navigate")) {
                            typeIndex = 1;
                        }
                        break;
                    }
                }
                Object action = typeIndex != 0 ? (typeIndex != 1 ? (typeIndex != 2 ? null : new PublishTextAction(actionJson, metadataJson)) : new NavigateAction(actionJson)) : new LinkAction(actionJson);
                // An unknown type throws away every action already parsed, e.g. [link, chat]
                // returns null, not a one-item list.
                if (action == null) {
                    return null;
                }
                actions.add((Action)action);
                ++i;
            }
            return actions;
        }
        catch (JSONException jsonException) {
            MessagingLog.log("ActionParser", "parse: error parsing action. Return null", jsonException);
            return null;
        }
    }
}
