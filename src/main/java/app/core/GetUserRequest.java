package app.core;

import com.evdedex.api.response.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the messaging service over the brand's socket for a user's profile (the frame of
 * GetUserProfileRequest, with the consumer id the SDK has for the brand; none asks for the
 * consumer's own).
 * For the consumer the answer makes the brand's consumer id known to the SDK (ConsumerIdUpdater,
 * which broadcasts it).
 */
public final class GetUserRequest extends NamedRequest<GetUserProfileRequest.UserProfileResponse, GetUserRequest> {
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
        return new GetUserProfileRequest(session.cache.getConsumerId(brandId)).toJson(requestId);
    }

    @Override
    public final ResponseHandler<GetUserProfileRequest.UserProfileResponse, GetUserRequest> createResponseHandler() {
        return new ResponseHandler<GetUserProfileRequest.UserProfileResponse, GetUserRequest>() {
            @Override
            public boolean onResponse(Object response) {
                if (userType == UserProfile.UserType.CONSUMER) {
                    DatabaseQueue.post(new ConsumerIdUpdater(session.cache, brandId, ((GetUserProfileRequest.UserProfileResponse) response).profile.userId));
                }
                return true;
            }

            /** The answer's body is the profile (UserProfileResponse reads it from the frame's body). */
            @Override
            public Object parseResponse(JSONObject body) throws JSONException {
                return new GetUserProfileRequest.UserProfileResponse(new JSONObject().put("body", body));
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
