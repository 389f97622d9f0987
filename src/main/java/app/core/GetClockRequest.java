package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the messaging service over the brand's socket for its clock. The answer gives how far the
 * service's clock is from the device's: the brand's connection keeps it (timeDelta), and so does
 * TimeHolder for the times the SDK shifts by the server's offset.
 */
public final class GetClockRequest extends NamedRequest<ClockResponse.Data, GetClockRequest> {
    private final AgentStore connections;
    private final String brandId;

    public GetClockRequest(AgentStore connections, String socketUrl, String brandId) {
        super(socketUrl);
        this.connections = connections;
        this.brandId = brandId;
    }

    @Override
    public final String toJson() {
        JSONObject frame = new JSONObject();
        try {
            frame.put("kind", "req");
            frame.put("id", requestId);
            frame.put("type", "GetClock");
        } catch (JSONException e) {
            MessagingLog.warn("GetClockRequest", "toJson: ", e);
        }
        return frame.toString();
    }

    @Override
    public final ResponseHandler<ClockResponse.Data, GetClockRequest> createResponseHandler() {
        return new ResponseHandler<ClockResponse.Data, GetClockRequest>() {
            @Override
            public boolean onResponse(Object response) {
                long delta = ((ClockResponse.Data) response).currentTime - System.currentTimeMillis();
                MessagingLog.debug("GetClockRequest", "clock of brand " + brandId + " differs by " + delta + " ms", null);
                BrandConnection connection = connections.connections.get(brandId);
                if (connection != null) {
                    connection.timeDelta = delta;
                }
                TimeHolder.cachedValue = delta;
                return true;
            }

            @Override
            public Object parseResponse(JSONObject json) {
                return new ClockResponse.Data(json);
            }

            @Override
            public String getResponseType() {
                return "GetClockResponse";
            }
        };
    }

    @Override
    public final String getRequestName() {
        return "GetClockRequest";
    }
}
