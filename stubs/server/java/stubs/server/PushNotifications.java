/*
 * Push notification stand-in for the stand-in server: /services/pushnotf/register keeps a device's push
 * token for the customer who signed in, /services/pushnotf/updatetoken replaces or deletes it, and
 * /services/pushnotf/alerthistory lists the customer's alerts from data/alerts.json. All take JSON.
 * There is no push server: pushes are handed to the app's service directly.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushNotifications {

    static final String NO_ALERTS = "60000103";
    static final String NOT_REGISTERED = "60000104";
    static final String INVALID_INPUT = "60000009";
    static final String INVALID_SESSION = "60000007";

    /** A device registered for pushes: {customer, push token, PNS id}. */
    private final Map<String, String[]> devices = new ConcurrentHashMap<>();
    private final BankServer server;
    private final SignIn signIn;
    private int pnsIds = 5000;

    PushNotifications(BankServer server, SignIn signIn) {
        this.server = server;
        this.signIn = signIn;
    }

    BankServer.Reply registerDevice(BankServer.Request request) throws IOException {
        JsonObject json = json(request);
        String deviceId = json == null ? null : string(json, "deviceID");
        String pushToken = json == null ? null : string(json, "pushToken");
        if (deviceId == null || pushToken == null || pushToken.isEmpty()) {
            return BankServer.Reply.json(SignIn.errors("regpushnotification", INVALID_INPUT, "Invalid request"));
        }
        JsonObject customer = signIn.customerFor(string(json, "sessionID"));
        if (customer == null) {
            return BankServer.Reply.json(SignIn.errors("regpushnotification", INVALID_SESSION, "Your session has expired"));
        }
        String pnsId = newPnsId();
        devices.put(deviceId, new String[] {customer.get("accessNumber").getAsString(), pushToken, pnsId});
        return success("regpushnotification", pnsId);
    }

    BankServer.Reply updateToken(BankServer.Request request) {
        JsonObject json = json(request);
        String deviceId = json == null ? null : string(json, "deviceID");
        String[] device = deviceId == null ? null : devices.get(deviceId);
        if (device == null) {
            return BankServer.Reply.json(SignIn.errors("updatepushtoken", NOT_REGISTERED, "This device is not registered for notifications"));
        }
        if (json.has("deleteToken") && json.get("deleteToken").getAsBoolean()) {
            devices.remove(deviceId);
            return success("updatepushtoken", device[2]);
        }
        String pushToken = string(json, "pushToken");
        if (pushToken == null || pushToken.isEmpty()) {
            return BankServer.Reply.json(SignIn.errors("updatepushtoken", INVALID_INPUT, "Invalid request"));
        }
        device[1] = pushToken;
        return success("updatepushtoken", device[2]);
    }

    /**
     * The customer is the one of the quick-logon token (smplLogonToken), else the one the device
     * registered pushes for.
     */
    BankServer.Reply alertHistory(BankServer.Request request) throws IOException {
        JsonObject json = json(request);
        if (json == null) {
            return BankServer.Reply.json(SignIn.errors("pushalerthistory", INVALID_INPUT, "Invalid request"));
        }
        String[] registration = signIn.registration(string(json, "smplLogonToken"));
        String[] device = devices.get(String.valueOf(string(json, "deviceID")));
        String customer = registration != null ? registration[0] : device != null ? device[0] : null;
        if (customer == null || device == null) {
            return BankServer.Reply.json(SignIn.errors("pushalerthistory", NOT_REGISTERED, "You have not set up notifications"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : JsonParser.parseString(server.data("alerts.json")).getAsJsonObject().getAsJsonArray("alerts")) {
            JsonObject alert = element.getAsJsonObject().deepCopy();
            if (customer.equals(alert.remove("customer").getAsString())) {
                list.add(alert);
            }
        }
        if (list.isEmpty()) {
            return BankServer.Reply.json(SignIn.errors("pushalerthistory", NO_ALERTS, "You have no notifications"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("respName", "pushalerthistory");
        body.add("alertList", list);
        return BankServer.Reply.json(body.toString());
    }

    private static BankServer.Reply success(String respName, String pnsId) {
        JsonObject body = new JsonObject();
        body.addProperty("respName", respName);
        body.addProperty("success", true);
        body.addProperty("pnsID", pnsId);
        return BankServer.Reply.json(body.toString());
    }

    private synchronized String newPnsId() {
        return "PNS" + (++pnsIds);
    }

    private static JsonObject json(BankServer.Request request) {
        try {
            return JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
