/*
 * Parses one menu-item JSON node into an immutable value with labels, an item code, business-hours
 * and out-of-hours texts, and a list of ConnectSelfServeItem entries built from the node's
 * _relatedList. The static getInstanceFrom forwards to the nested Companion, which accepts only a
 * non-blank label1 type string that NodeVersion approves for "menuitem". Each related entry
 * contributes its url1 and url2, plus a title carried forward from the most recent self-service
 * entry; a failing entry is logged and skipped. The sub-heading goes through Html.fromHtml, so
 * callers receive plain text instead of markup.
 */
package org.qualaro.bank.felix.model;

import android.text.Html;
import android.text.TextUtils;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.KotlinStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallIntentMenuItemDMO implements Serializable {

    /**
     * Single holder for the parsing logic; the static getInstanceFrom delegates to it, so both
     * entry points behave the same.
     */
    public static final CallIntentMenuItemDMO.Companion Companion = new CallIntentMenuItemDMO.Companion((DefaultConstructorMarker) null);
    private static final long serialVersionUID = 6116621870907831488L;
    private static final String TAG = CallIntentMenuItemDMO.class.toString();

    private final String businessHours;
    private final String itemCode;
    private final String itemLabel;
    private final String itemSubLabel;
    /**
     * Set to the literal "menuitem" by the parser rather than the raw label1 text.
     */
    private final String nodeType;

    private final String outOfHoursMessage;

    /**
     * Never null when built by the parser; empty when _relatedList is absent, empty or not an
     * array.
     */
    private final List<ConnectSelfServeItem> selfServeItems;

    public CallIntentMenuItemDMO(String nodeType, String itemLabel, String itemSubLabel, String itemCode, String businessHours, String outOfHoursMessage, List<ConnectSelfServeItem> selfServeItems) {
        this.nodeType = nodeType;
        this.itemLabel = itemLabel;
        this.itemSubLabel = itemSubLabel;
        this.itemCode = itemCode;
        this.businessHours = businessHours;
        this.outOfHoursMessage = outOfHoursMessage;
        this.selfServeItems = selfServeItems;

    }

    public final String getBusinessHours() {
        return this.businessHours;
    }

    public final String getItemCode() {
        return this.itemCode;
    }

    public final String getItemLabel() {
        return this.itemLabel;
    }

    public final String getItemSubLabel() {
        return this.itemSubLabel;
    }

    public final String getNodeType() {
        return this.nodeType;
    }

    public final String getOutOfHoursMessage() {
        return this.outOfHoursMessage;
    }

    public final List<ConnectSelfServeItem> getSelfServeItems() {
        return this.selfServeItems;
    }

    public static final CallIntentMenuItemDMO getInstanceFrom(JSONObject jsonObject) {
        return CallIntentMenuItemDMO.Companion.getInstanceFrom(jsonObject);
    }

    public static final class Companion {
        private Companion() {
        }

        public final CallIntentMenuItemDMO getInstanceFrom(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            } else {
                String nodeType = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.NODE_TYPE_VERSION_4.nodeName);
                List<ConnectSelfServeItem> selfServeItems = new ArrayList<>();
                // Blank type strings are rejected before NodeVersion parses them, including the
                // empty string optString returns for a missing label1.
                if (nodeType == null || KotlinStrings.isBlank(nodeType)) {
                    return null;
                } else {
                    CallIntentsDMO.NodeVersion nodeVersion = CallIntentsDMO.NodeVersion.getVersionFrom(nodeType, "menuitem");
                    if (nodeVersion == null) {
                        return null;
                    } else {
                        // A missing or non-array _relatedList leaves selfServeItems empty rather
                        // than failing the whole item.
                        if (jsonObject.has("_relatedList")) {
                            JSONArray relatedItemsJSONArray = jsonObject.optJSONArray("_relatedList");
                            if (relatedItemsJSONArray != null) {
                                int i = 0;
                                // The title is kept for following items until another self-service item sets a new one
                                String title = "";
                                int length = relatedItemsJSONArray.length();
                                // The loop runs i from 0 to length - 1 and exits through the break
                                // below; this length check keeps an empty array from reading index
                                // 0.
                                if (length > 0) {
                                    while (true) {
                                        try {
                                            JSONObject itemJSONObject = relatedItemsJSONArray.getJSONObject(i);
                                            String url1 = itemJSONObject.optString("url1");
                                            String url2 = itemJSONObject.optString("url2");
                                            // Only entries whose label1 equals "selfserviceitem",
                                            // ignoring case, change the title: label4 is used when
                                            // it is non-empty, otherwise label5, which may itself
                                            // be empty. Example: [self-service with label4
                                            // "Cards", plain entry, self-service with label5
                                            // "Loans"] yields the titles "Cards", "Cards",
                                            // "Loans".
                                            if (KotlinStrings.equals("selfserviceitem", itemJSONObject.optString("label1"), true)) {
                                                String label4 = itemJSONObject.optString("label4");
                                                if (TextUtils.isEmpty(label4)) {
                                                    title = itemJSONObject.optString("label5");
                                                } else {
                                                    title = label4;
                                                }
                                            }

                                            // Every readable entry is added, whatever its label1,
                                            // with the title that is current at that point.
                                            selfServeItems.add(new ConnectSelfServeItem(url1, url2, title));
                                        } catch (JSONException e) {
                                            String tag = CallIntentMenuItemDMO.TAG;
                                            if (LoggerHolder.logger == null) {
                                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                            }
                                            LoggerHolder.logger.error(tag, "Could not get first JSONObject from JSONArray (relatedList).", e);
                                        }

                                        if (i == length - 1) {
                                            break;
                                        }

                                        ++i;
                                    }
                                }
                            }
                        }

                        String itemLabel = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.ITEM_HEADING_4.nodeName);
                        // Html.fromHtml strips tags and decodes entities, so "Call &amp;
                        // <b>chat</b>" becomes "Call & chat"; an absent key gives an empty string.
                        String itemSubLabel = Html.fromHtml(jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.ITEM_SUB_HEADING_4.nodeName)).toString();
                        String itemCode = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.ITEM_CODE_4.nodeName);
                        String businessHourMessage = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.ITEM_BUSINESS_HOURS_4.nodeName);
                        String outOfHoursMessage = jsonObject.optString(CallIntentsDMO.NODE_DEFINITIONS.ITEM_OUT_OF_HOURS_4.nodeName);
                        return new CallIntentMenuItemDMO("menuitem", itemLabel, itemSubLabel, itemCode, businessHourMessage, outOfHoursMessage, selfServeItems);
                    }
                }
            }
        }

        /**
         * Takes a DefaultConstructorMarker only to reach the private constructor; the marker value
         * is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
