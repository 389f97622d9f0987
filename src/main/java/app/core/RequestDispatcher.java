/*
 * Pairs each outgoing socket request with its reply through the request id. dispatch records the
 * request, plus its handler when it has one, in two maps guarded by one lock, and then sends the
 * frame. onMessage takes both entries out for the frame's reqId. Because each path removes the
 * handler before calling it, a handler hears at most one of onRequestLost or onResponse. Frames of
 * kind "notification" never touch the maps and go straight to NotificationRouter.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends socket requests over the brand's open socket (SocketManager, by url) and hands each answer
 * frame ({"kind":"resp","reqId":..,"type":..,"body":{..}}) to the handler of the request it
 * answers, then to the request's callbacks. A request with no open socket is lost.
 */
public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    /**
     * Handlers keyed by request id; a request whose createResponseHandler returns null has no
     * entry here.
     */
    private final Map<Long, ResponseHandler> pending = new HashMap<>();
    /**
     * Every dispatched request keyed by id, so its callbacks can be reached; both maps share the
     * lock on pending.
     */
    private final Map<Long, SocketRequest> requests = new HashMap<>();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public final void dispatch(SocketRequest request) {
        ResponseHandler handler = request.createResponseHandler();
        String url = request.getName();
        // A request with a null name skips the lookup and is treated as having no socket.
        SocketConnection socket = url == null ? null : SocketManager.getInstance().sockets.get(url);
        // Registering before sending means a reply that arrives right after send already finds its
        // entries.
        synchronized (pending) {
            if (handler != null) {
                pending.put(request.requestId, handler);
            }
            requests.put(request.requestId, request);
        }
        MessagingLog.debug("RequestDispatcher", "send " + request.getRequestName() + " (" + request.requestId + ")", null);
        // A false result from send is handled the same as a missing socket: both entries are
        // removed, the handler hears onRequestLost and each callback hears onFailure.
        if (socket == null || !socket.send(request.toJson())) {
            MessagingLog.debug("RequestDispatcher", request.getRequestName() + " (" + request.requestId + "): no open socket", null);
            ResponseHandler lost = remove(request.requestId);
            if (lost != null) {
                lost.onRequestLost();
            }
            for (ResponseCallback callback : ((SocketRequest<?, ?>) removeRequest(request.requestId)).callbacks) {
                callback.onFailure();
            }
        }
    }

    /** An answer frame from a socket (frames that answer no pending request are skipped), or a notification. */
    public final void onMessage(String text) {
        try {
            JSONObject frame = new JSONObject(text);
            if ("notification".equals(frame.optString("kind"))) {
                NotificationRouter.onNotification(frame);
                return;
            }
            if (!"resp".equals(frame.optString("kind"))) {
                return;
            }
            // Both entries are removed together, so a second frame with the same reqId finds
            // neither and is dropped by the branch below.
            ResponseHandler handler = remove(frame.getLong("reqId"));
            SocketRequest request = removeRequest(frame.getLong("reqId"));
            // With no handler, the callbacks get the raw body, which is null when the frame has no
            // "body" object.
            if (handler == null) {
                if (request != null) {
                    for (ResponseCallback callback : ((SocketRequest<?, ?>) request).callbacks) {
                        callback.onResponse(frame.optJSONObject("body"));
                    }
                }
                return;
            }
            String type = frame.optString("type");
            // The type is checked only when the handler names one; on a mismatch the frame is
            // logged and dropped, and since both entries were already removed, neither the handler
            // nor the callbacks ever hear of this request.
            if (handler.getResponseType() != null && !handler.getResponseType().equals(type)) {
                MessagingLog.warn("RequestDispatcher", "unexpected response type " + type, null);
                return;
            }
            Object response = handler.parseResponse(frame.optJSONObject("body"));
            handler.onResponse(response);
            for (ResponseCallback callback : ((SocketRequest<?, ?>) request).callbacks) {
                callback.onResponse(response);
            }
        } catch (JSONException e) {
            // Text that is not JSON, or a "resp" frame without a numeric reqId, ends here.
            MessagingLog.warn("RequestDispatcher", "unreadable frame", e);
        }
    }

    private SocketRequest removeRequest(long requestId) {
        synchronized (pending) {
            return requests.remove(requestId);
        }
    }

    private ResponseHandler remove(long requestId) {
        synchronized (pending) {
            return pending.remove(requestId);
        }
    }
}
