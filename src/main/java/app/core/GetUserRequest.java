package app.core;

import com.evdedex.api.response.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the messaging service over the brand's socket for a user's profile. For the consumer the
 * answer makes the brand's consumer id known to the SDK (ConsumerIdUpdater, which broadcasts it).
 */
public final class GetUserRequest extends NamedRequest<UserResponse.Data, GetUserRequest> {
    private final MessagingManager session;
    private final String brandId;
    private final UserProfile.UserType userType;

    public GetUserRequest(MessagingManager session, String brandId, UserProfile.UserType userType) {
        super(session.brandRegistry.getWebSocketUrl(brandId));
        this.session = session;
        this.brandId = brandId;
        this.userType = userType;
    }

    @Override
    public final String toJson() {
        JSONObject frame = new JSONObject();
        try {
            frame.put("kind", "req");
            frame.put("id", requestId);
            frame.put("type", "userprofile.GetUserProfile");
            frame.put("body", new JSONObject().put("userType", userType.name()));
        } catch (JSONException e) {
            Logger2.warn("GetUserRequest", "toJson: ", e);
        }
        return frame.toString();
    }

    @Override
    public final ResponseHandler<UserResponse.Data, GetUserRequest> createResponseHandler() {
        return new ResponseHandler<UserResponse.Data, GetUserRequest>() {
            @Override
            public boolean onResponse(Object response) {
                if (userType == UserProfile.UserType.CONSUMER) {
                    EventBus2.post(new ConsumerIdUpdater(session.cache, brandId));
                }
                return true;
            }

            @Override
            public Object parseResponse(JSONObject json) {
                return new UserResponse.Data(json);
            }

            @Override
            public String getResponseType() {
                return "userprofile.GetUserProfileResponse";
            }
        };
    }

    @Override
    public final String getRequestName() {
        return "GetUserRequest";
    }
}
