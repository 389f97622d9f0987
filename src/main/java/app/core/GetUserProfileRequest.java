/*
 * Requests a user profile by id. The body is the bare userId string rather than an object, and
 * UserProfileResponse reads the reply's body object into a UserProfile.
 */
package app.core;

import com.evdedex.api.response.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetUserProfileRequest extends AbstractRequest {

    public static final class UserProfileResponse extends SocketResponse<UserProfile> {
        public UserProfile profile;

        public UserProfileResponse(JSONObject json) throws JSONException {
            super(json);
            this.profile = new UserProfile(json.getJSONObject("body"));
        }
    }

    private String userId;

    public GetUserProfileRequest(String userId) {
        this.userId = userId;
    }

    @Override // app.core.AbstractRequest
    protected final void fillBody(JSONObject json) throws JSONException {
        // With a null userId, org.json's put removes the key, so the request is sent without any
        // body field.
        json.put("body", this.userId);
    }

    @Override // app.core.AbstractRequest
    public final String getType() {
        return "userprofile.GetUserProfile";
    }
}
