/*
 * Builds an originator's id and role from JSON, returning null rather than throwing when the input
 * is null or incomplete.
 */
package app.core;

import com.evdedex.api.response.model.Participants;
import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

public final class OriginatorMetadata {
    private String id;
    public Participants.ParticipantRole role;

    public static OriginatorMetadata fromJson(JSONObject json) {
        if (json == null) {
            MessagingLog.log("OriginatorMetadata", "fromJson: no OriginatorMetadata content", null);
            return null;
        }
        OriginatorMetadata originatorMetadata = new OriginatorMetadata();
        try {
            originatorMetadata.id = json.getString("id");
            // The role must match an enum constant name exactly, since valueOf is case-sensitive.
            // An unknown name throws IllegalArgumentException, which is caught below.
            originatorMetadata.role = Participants.ParticipantRole.valueOf(json.getString("role"));
            return originatorMetadata;
        } catch (JSONException | IllegalArgumentException e) {
            MessagingLog.logError("OriginatorMetadata", ErrorCode.ERR_00000059, "fromJson: missing mandatory information", e);
            return null;
        }
    }
}
