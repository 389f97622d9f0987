/*
 * Holds the root of the call-intent menu tree and the rules used at every level of it.
 * NODE_DEFINITIONS maps each field of each node level to its JSON key. NodeVersion decides from a
 * node's label1 string whether the node has the expected type, falls within the supported version
 * range and is meant for this platform. getInstanceFrom reads the "menus" object and passes it to
 * CallIntentMenusDMO, which in turn parses menus, categories and items.
 */
package org.qualaro.bank.felix.model;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;

import app.core.Logger;
import app.core.LoggerHolder;

import org.json.JSONObject;

public class CallIntentsDMO implements Serializable {

    private static final long serialVersionUID = -2422239177023568988L;
    private static final String LABEL_2 = "label2";
    private static final String NODE_TYPE_VERSION = "node_type_version";
    public static final String LABEL_1 = "label1";
    public static final String LABEL_4 = "label4";
    public static final String LABEL_5 = "label5";
    public static final String NODE_URL1 = "url1";
    public static final String NODE_URL2 = "url2";
    public static final String NODE_RELATED_LIST_ARRAY = "_relatedList";
    public static final String MARKUP_1 = "markup1";

    /**
     * The version this client supports; a node is accepted only when its min is at or below this
     * value.
     */
    private static final int VERSION_NUMBER = 1;

    /**
     * May be null even on a built instance, when the nested menus node is rejected by its own
     * parser.
     */
    public final CallIntentMenusDMO menus;

    /**
     * The numeric suffix marks the node level: 1 the menus root, 2 a menu, 3 a category, 4 an
     * item. The parsers look keys up through nodeName, and the second value is a descriptive field
     * name.
     */
    public enum NODE_DEFINITIONS {
        NODE_TYPE_VERSION_1("label1", "node_type_version"),
        MENUS_1("_relatedList", "menus"),
        NODE_TYPE_VERSION_2("label1", "node_type_version"),
        MENU_SCOPER_TYPE_2("label2", "menu_scope_type"),
        SCOPE_MEMBERS_2("_relatedList", "scope_members"),
        NODE_TYPE_VERSION_3("label1", "node_type_version"),
        CATEGORY_HEADING_3("label2", "category_heading"),
        CATEGORY_ICON_3("image", "category_icon"),
        CATEGORY_MEMBERS_3("_relatedList", "category_members"),
        CATEGORY_INLINE_3("_inlineList", "category_inline"),
        NODE_TYPE_VERSION_4("label1", "node_type_version"),
        ITEM_HEADING_4("label2", "item_heading"),
        ITEM_CODE_4("label3", "item_code"),
        ITEM_BUSINESS_HOURS_4("label4", "item_valid_hours"),
        ITEM_OUT_OF_HOURS_4("label5", "item_out_of_hours_messge"),
        ITEM_COMPASS_ACTION_4("url1", "item_action_url"),
        ITEM_COMPASS_ACTION_4_2("url2", "item_action_url2"),
        ITEM_SUB_HEADING_4("markup1", "item_sub_heading");

        public final String nodeName;
        public final String nodeType;

        NODE_DEFINITIONS(String nodeName, String nodeType) {
            this.nodeName = nodeName;
            this.nodeType = nodeType;
        }
    }

    public final static class NodeVersion {
        public final int min;
        public final int max;
        /**
         * True for every instance getVersionFrom returns, because nodes filtered out by platform
         * yield null instead.
         */
        public final boolean isAndroid;

        public NodeVersion(int min, int max, boolean isAndroid) {
            this.min = min;
            this.max = max;
            this.isAndroid = isAndroid;
        }

        // Parses "type[,min[,max]][;platforms]" and returns null when the node does not apply
        public static NodeVersion getVersionFrom(String nodeVersion, String nodeType) {

            // Example: "menu,1,5;a,i" splits into "menu,1,5" and "a,i". That gives type "menu",
            // min 1, max 5 and a platform part containing "a", so NodeVersion(1, 5, true) is
            // returned.
            String[] versions = nodeVersion.split("\\;");

            String[] infos = versions[0].split(",");

            // Type matching trims spaces but is case-sensitive, so " menu" matches "menu" and
            // "Menu" does not.
            if (infos.length <= 0 || !(infos[0].trim()).equals(nodeType)) {
                return null;
            }

            int min = 1;
            int max = Integer.MAX_VALUE;

            // Spaces around min, such as " 2", are ignored. A min that is not an integer is logged
            // and falls back to 1.
            if (infos.length > 1) {
                try {
                    min = Integer.valueOf(infos[1].trim());
                } catch (Exception e) {
                    String name = CallIntentsDMO.class.getName();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(name, e);
                    min = 1;
                }
            }

            if (infos.length > 2) {
                try {
                    // max is parsed without trimming, so " 5" fails, is logged, and max stays
                    // Integer.MAX_VALUE.
                    max = Integer.valueOf(infos[2]);
                } catch (Exception e) {
                    String name = CallIntentsDMO.class.getName();
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(name, e);
                }
            }

            boolean isAdNode = false;

            // With no platform part, every platform applies. Otherwise any platform text
            // containing "a" or "*" is accepted, so "i" alone rejects the node.
            if (versions.length <= 1 || versions[1].contains("a") || versions[1].contains("*")) {
                isAdNode = true;
            }

            // Example: "menuitem,2" gives min 2, which is above the supported 1, so null is
            // returned; a max of 0 or below also rejects the node.
            if (VERSION_NUMBER >= min && max > 0 && isAdNode) {
                NodeVersion nv = new NodeVersion(min, max, isAdNode);
                return nv;
            }
            return null;
        }
    }

    public CallIntentsDMO(final CallIntentMenusDMO menus) {
        this.menus = menus;
    }

    public static CallIntentsDMO getInstanceFrom(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        JSONObject menusJSONObject = jsonObject.optJSONObject("menus");
        if (menusJSONObject != null) {
            return new CallIntentsDMO(CallIntentMenusDMO.getInstanceFrom(menusJSONObject));
        }

        return null;
    }
}
