/*
 * Parses a JSON profile string into public fields. optString fills absent keys with an empty
 * string, and first and last names come from splitting fullName rather than from their own keys.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileData {

    public String pictureUrl;
    public String nickname;
    public String firstName;
    public String lastName;
    public String employeeId;
    public String email;
    private String fullName;

    public UserProfileData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            this.pictureUrl = json.optString("pictureUrl");
            this.nickname = json.optString("nickname");
            // Pre-set to empty so both names are non-null even when fullName is missing or empty.
            this.firstName = "";
            this.lastName = "";
            this.fullName = json.optString("fullName");

            if (!TextUtils.isEmpty(this.fullName)) {
                // Splits on runs of whitespace, so "A  B C" gives first "A" and last "B"; tokens
                // beyond the second are dropped.
                String[] tokens = this.fullName.split("\\s+");
                this.firstName = tokens[0];
                if (tokens.length >= 2) {
                    this.lastName = tokens[1];
                }
            }

            this.employeeId = json.optString("employeeId");
            this.email = json.optString("email");
        } catch (JSONException exception) {
            // On parse failure this is logged, not thrown, and fields not yet assigned stay null.
            LogHandler.logError("AcUserData", ErrorCode.ERR_000000D2, "JSONException", exception);
        }
    }
}
