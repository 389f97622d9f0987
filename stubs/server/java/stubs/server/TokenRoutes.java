/*
 * Stand-in for the token service: /services/gettoken issues a token to a device for a live session (JSON body
 * {deviceID, sessionID}); /{brand}/services/verifytoken answers whether a token was issued to that device
 * ({deviceID, token}). Tokens are kept in memory, one per device: a new one replaces the old.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TokenRoutes {

    /** The app's brand code (its BRAND_NAME_4_LETTER, lower-cased) heads the verify path. */
    static final String BRAND = "bomb";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final SignIn signIn;
    /** device id -> token */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private TokenRoutes(SignIn signIn) {
        this.signIn = signIn;
    }

    static void register(BankServer server, SignIn signIn) {
        TokenRoutes routes = new TokenRoutes(signIn);
        server.route("/services/gettoken", routes::getToken);
        server.route("/" + BRAND + "/services/verifytoken", routes::verifyToken);
    }

    private BankServer.Reply getToken(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        String deviceId = string(in, "deviceID");
        if (deviceId.isEmpty()) {
            return BankServer.Reply.json(SignIn.errors("gettoken", SignIn.INVALID_INPUT_PARAMETERS, "Missing device"));
        }
        if (signIn.customerFor(string(in, "sessionID")) == null) {
            return BankServer.Reply.json(SignIn.errors("gettoken", SignIn.INVALID_SESSION, "Please log on again"));
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(deviceId, token.toString());
        JsonObject body = new JsonObject();
        body.addProperty("respName", "gettoken");
        body.addProperty("apiVersion", string(in, "clientApiVersion"));
        body.addProperty("token", token.toString());
        return BankServer.Reply.json(body.toString());
    }

    private BankServer.Reply verifyToken(BankServer.Request request) {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        String token = string(in, "token");
        JsonObject body = new JsonObject();
        body.addProperty("respName", "verifytoken");
        body.addProperty("apiVersion", string(in, "clientApiVersion"));
        body.addProperty("valid", !token.isEmpty() && token.equals(tokens.get(string(in, "deviceID"))));
        return BankServer.Reply.json(body.toString());
    }

    private static String string(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }
}
