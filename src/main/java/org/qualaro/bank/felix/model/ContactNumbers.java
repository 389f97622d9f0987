/*
 * Extracts the domestic and overseas contact numbers from the first entry of the settings node's
 * _relatedList, using label2 and label3 respectively.
 */
package org.qualaro.bank.felix.model;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;

import app.core.Logger;
import app.core.LoggerHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactNumbers implements Serializable {

    private static final String TAG = ContactNumbers.class.getName();
    private static final long serialVersionUID = -2422239177023568988L;

    private String domesticNumber;

    private String overSeasNumber;

    public String getDomesticNumber() {
        return domesticNumber;
    }

    public void setDomesticNumber(String domesticNumber) {
        this.domesticNumber = domesticNumber;
    }

    public String getOverSeasNumber() {
        return overSeasNumber;
    }

    public void setOverSeasNumber(String overSeasNumber) {
        this.overSeasNumber = overSeasNumber;
    }

    /**
     * Returns an object even when parsing fails, because any JSONException is logged and the
     * partly filled object is returned. If label2 is read but label3 is missing, the domestic
     * number is set and the overseas one stays null; an empty list leaves both null.
     */
    public static ContactNumbers factory(JSONObject jsonObject) {

        ContactNumbers contacts = new ContactNumbers();

        try {
            // Both settings and _relatedList must be present with the right types; otherwise
            // getJSONObject or getJSONArray throws and nothing is set.
            JSONArray arrayJson = jsonObject.getJSONObject("settings").getJSONArray("_relatedList");
            if (arrayJson != null && arrayJson.length() > 0) {
                contacts.setDomesticNumber(arrayJson.getJSONObject(0).getString("label2"));
                contacts.setOverSeasNumber(arrayJson.getJSONObject(0).getString("label3"));
            }

        } catch (JSONException e) {
            String tag = TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, e);
        }

        return contacts;
    }


}
