package app.core;

import org.json.JSONObject;

/**
 * The messaging service's answer to GetUserRequest: the user's profile.
 */
public final class UserResponse {
    private UserResponse() {
    }

    public static final class Data {
        public final String userId;
        public final String nickname;

        public Data(JSONObject body) {
            this.userId = body == null ? null : body.optString("userId", null);
            this.nickname = body == null ? null : body.optString("nickname", null);
        }
    }
}
