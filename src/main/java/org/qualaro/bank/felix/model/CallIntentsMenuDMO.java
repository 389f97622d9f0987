/*
 * Parses one menu JSON node into its scope type and the categories it contains. getInstanceFrom
 * requires label1 to pass NodeVersion for "menu" and reads the scope type from label2. It then
 * hands each _relatedList element to CallIntentMenuCategoryDMO.getInstanceFrom and keeps the
 * non-null results in order.
 */
package org.qualaro.bank.felix.model;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.LoggerHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallIntentsMenuDMO implements Serializable {

    private static final long serialVersionUID = -4424433242261178891L;

    /**
     * Always "menu" when built by the parser.
     */
    private final String nodeType;

    /**
     * The raw label2 text, or an empty string when the key is absent.
     */
    private final String scopeType;

    private final List<CallIntentMenuCategoryDMO> scopeItems;

    public CallIntentsMenuDMO(String nodeType, String scopeType, List<CallIntentMenuCategoryDMO> scopeItems) {
        this.nodeType = nodeType;
        this.scopeType = scopeType;
        this.scopeItems = scopeItems;
    }

    public static CallIntentsMenuDMO getInstanceFrom(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        String nodeType = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.NODE_TYPE_VERSION_2.nodeName);
        if (nodeType == null) {
            return null;
        }

        // Example: "menu;*" is accepted with min 1 and max Integer.MAX_VALUE. "menucategory,1" is
        // rejected, because the type must equal "menu" exactly after trimming.
        CallIntentsDMO.NodeVersion nodeVersion = CallIntentsDMO.NodeVersion.getVersionFrom(nodeType, "menu");
        if (nodeVersion == null) {
            return null;
        }

        String menuScopeType = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.MENU_SCOPER_TYPE_2.nodeName);
        JSONArray relatedItemsJSONArray = jsonObject.optJSONArray(CallIntentsDMO.NODE_DEFINITIONS.SCOPE_MEMBERS_2.nodeName);

        List<CallIntentMenuCategoryDMO> scopeItems = new ArrayList<>();

        if (relatedItemsJSONArray != null) {
            // A failure in one category, including a non-object element, is logged and skipped, so
            // the remaining categories still load.
            for (int i = 0; i < relatedItemsJSONArray.length(); i++) {
                try {
                    CallIntentMenuCategoryDMO item = CallIntentMenuCategoryDMO.getInstanceFrom(relatedItemsJSONArray.getJSONObject(i));
                    if (item != null) {
                        scopeItems.add(item);
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(message, e);
                }
            }
        }

        return new CallIntentsMenuDMO("menu", menuScopeType, scopeItems);
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getScopeType() {
        return scopeType;
    }

    public List<CallIntentMenuCategoryDMO> getScopeItems() {
        return scopeItems;
    }

}
