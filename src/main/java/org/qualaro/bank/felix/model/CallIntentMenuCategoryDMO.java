/*
 * Turns one menu-category JSON node into an immutable value holding a heading, an icon URL and its
 * parsed menu items. getInstanceFrom checks label1 through CallIntentsDMO.NodeVersion and returns
 * null for anything that is not an applicable "menucategory" node. It then reads the heading,
 * takes the icon from the first inline entry and hands each _relatedList element to
 * CallIntentMenuItemDMO.getInstanceFrom. Items that parse to null or throw are dropped one at a
 * time, so one bad item never discards the whole category.
 */
package org.qualaro.bank.felix.model;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.core.Logger;
import app.core.LoggerHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallIntentMenuCategoryDMO implements Serializable {

    private static final long serialVersionUID = -8171212106103278738L;
    private static final String TAG = CallIntentMenuCategoryDMO.class.toString();

    /**
     * Always the literal "menucategory" when built by getInstanceFrom, not the raw label1 text, so
     * version and platform suffixes are not kept.
     */
    private final String nodeType;

    private final String heading;

    private final String iconUrl;

    private final List<CallIntentMenuItemDMO> items;

    public CallIntentMenuCategoryDMO(String nodeType, String heading, String iconUrl, List<CallIntentMenuItemDMO> items) {
        this.nodeType = nodeType;
        this.heading = heading;
        this.iconUrl = iconUrl;
        this.items = items;
    }

    /**
     * Returns null for a null object or a rejected type string; a missing label1 comes back from
     * optString as an empty string, which never matches the expected type. Example:
     * "menucategory,1;a" passes with min 1, while "menucategory,2" is rejected because its min is
     * above the supported version 1.
     */
    public static CallIntentMenuCategoryDMO getInstanceFrom(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        String nodeType = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.NODE_TYPE_VERSION_3.nodeName);

        if (nodeType == null) {
            return null;
        }

        CallIntentsDMO.NodeVersion nodeVersion = CallIntentsDMO.NodeVersion.getVersionFrom(nodeType, "menucategory");

        if (nodeVersion == null) {
            return null;
        }

        String heading = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.CATEGORY_HEADING_3.nodeName);
        JSONArray relatedItemsJSONArray = jsonObject.optJSONArray(CallIntentsDMO.NODE_DEFINITIONS.CATEGORY_MEMBERS_3.nodeName);
        JSONArray inlineListArray = jsonObject.optJSONArray(CallIntentsDMO.NODE_DEFINITIONS.CATEGORY_INLINE_3.nodeName);

        String iconUrl = extractCategoryImageUrl(inlineListArray);

        List<CallIntentMenuItemDMO> items = new ArrayList<>();
        if (relatedItemsJSONArray != null) {
            for (int i = 0; i < relatedItemsJSONArray.length(); i++) {
                try {
                    CallIntentMenuItemDMO item = CallIntentMenuItemDMO.getInstanceFrom(relatedItemsJSONArray.getJSONObject(i));
                    if (item != null) {
                        items.add(item);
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

        return new CallIntentMenuCategoryDMO("menucategory", heading, iconUrl, items);
    }

    /**
     * Reads the icon key from element 0 of the inline list. An absent list gives "". An empty list
     * or a non-object first element makes getJSONObject throw; the exception is logged and "" is
     * returned as well.
     */
    private static String extractCategoryImageUrl(final JSONArray inlineListArray) {

        if (inlineListArray != null) {
            try {
                return inlineListArray.getJSONObject(0).optString(CallIntentsDMO.NODE_DEFINITIONS.CATEGORY_ICON_3.nodeName);
            } catch (JSONException ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, "Failed to parse Connect Image JSONArray", ex);
            }
        }

        return "";
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getHeading() {
        return heading;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<CallIntentMenuItemDMO> getItems() {
        return items;
    }

}
