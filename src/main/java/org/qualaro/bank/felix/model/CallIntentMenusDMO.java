/*
 * Parses the top-level menus JSON node into a list of CallIntentsMenuDMO values. getInstanceFrom
 * returns null unless label1 passes NodeVersion for "menus". It then hands each _relatedList
 * element to CallIntentsMenuDMO.getInstanceFrom and keeps the non-null results in array order.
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

public class CallIntentMenusDMO implements Serializable {

    private static final long serialVersionUID = 2719750905286977726L;

    private final String nodeType;
    /**
     * Never null when built by the parser; empty when the related list is missing or every entry
     * is rejected.
     */
    private final List<CallIntentsMenuDMO> menus;

    public CallIntentMenusDMO(String nodeType, List<CallIntentsMenuDMO> menus) {
        this.nodeType = nodeType;
        this.menus = menus;
    }

    public static CallIntentMenusDMO getInstanceFrom(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        String nodeType = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.NODE_TYPE_VERSION_1.nodeName);
        if (nodeType == null) {
            return null;
        }

        CallIntentsDMO.NodeVersion nodeVersion = CallIntentsDMO.NodeVersion.getVersionFrom(nodeType, "menus");
        if (nodeVersion == null) {
            return null;
        }

        JSONArray relatedItemsJSONArray = jsonObject.optJSONArray(CallIntentsDMO.NODE_DEFINITIONS.MENUS_1.nodeName);

        List<CallIntentsMenuDMO> menus = new ArrayList<>();
        if (relatedItemsJSONArray != null) {
            // Each element is parsed inside its own try. A non-object element, or an exception
            // thrown deeper in the tree, is logged through the shared logger and skipped, and the
            // other menus stay intact.
            for (int i = 0; i < relatedItemsJSONArray.length(); i++) {
                try {
                    CallIntentsMenuDMO menu = CallIntentsMenuDMO.getInstanceFrom(relatedItemsJSONArray.getJSONObject(i));
                    if (menu != null) {
                        menus.add(menu);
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

        // Stores the literal "menus" type, not the raw label1 text.
        return new CallIntentMenusDMO("menus", menus);
    }

    public String getNodeType() {
        return nodeType;
    }

    public List<CallIntentsMenuDMO> getMenus() {
        return menus;
    }

}
