/*
 * Sign-in stand-in for the stand-in server: checks credentials against the customers in
 * data/customers.json, opens sessions, keeps quick-logon registrations (token -> customer and device)
 * and counts failed attempts. Logon, register, deregister, logoff and the onboarding ticket use it;
 * other routes may look a session's customer up through customerFor.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SignIn {

    /** Failed attempts after which a customer is locked out until the server restarts. */
    static final int MAX_ATTEMPTS = 3;

    // Error codes the app maps in CompassAuthError.
    static final String SYSTEM_ERROR = "70000000";
    static final String INVALID_USER_CREDENTIALS = "70000001";
    static final String ACCESS_SUSPENDED = "70000003";
    static final String INVALID_INPUT_PARAMETERS = "70000004";
    static final String INVALID_TOKEN = "70000006";
    static final String INVALID_SESSION = "70000010";
    static final String MAX_ATTEMPT_REACHED = "70000014";

    private static final SecureRandom RANDOM = new SecureRandom();

    private final BankServer server;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> registrations = new ConcurrentHashMap<>();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();

    SignIn(BankServer server) {
        this.server = server;
    }

    /** The customer with this access number (CAN), or null. */
    public JsonObject customer(String accessNumber) throws IOException {
        if (accessNumber == null) {
            return null;
        }
        JsonArray customers = JsonParser.parseString(server.data("customers.json")).getAsJsonObject().getAsJsonArray("customers");
        for (JsonElement element : customers) {
            JsonObject customer = element.getAsJsonObject();
            if (accessNumber.equals(customer.get("accessNumber").getAsString())) {
                return customer;
            }
        }
        return null;
    }

    /** The customer a session id was opened for, or null when the session is unknown or logged off. */
    public JsonObject customerFor(String sessionId) throws IOException {
        return sessionId == null ? null : customer(sessions.get(sessionId));
    }

    String openSession(JsonObject customer) {
        String id = newId();
        sessions.put(id, customer.get("accessNumber").getAsString());
        return id;
    }

    boolean closeSession(String sessionId) {
        return sessionId != null && sessions.remove(sessionId) != null;
    }

    /** Registers a device for quick logon with the given credential type; returns the new token. */
    String register(JsonObject customer, String deviceId, String credentialType) {
        String token = newId();
        registrations.put(token, new String[] {customer.get("accessNumber").getAsString(), deviceId, credentialType});
        return token;
    }

    boolean deregister(String token, String deviceId) {
        String[] registration = token == null ? null : registrations.get(token);
        if (registration == null || (deviceId != null && !deviceId.equals(registration[1]))) {
            return false;
        }
        registrations.remove(token);
        return true;
    }

    /** Whether this device holds a quick-logon token of this customer. */
    boolean isRegistered(String accessNumber, String deviceId) {
        for (String[] registration : registrations.values()) {
            if (registration[0].equals(accessNumber) && registration[1].equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /** {access number, device id, credential type} of a quick-logon token, or null. */
    String[] registration(String token) {
        return token == null ? null : registrations.get(token);
    }

    String issueTicket(String deviceId) {
        String ticket = newId();
        tickets.put(ticket, deviceId == null ? "" : deviceId);
        return ticket;
    }

    boolean isTicket(String ticket) {
        return ticket != null && tickets.containsKey(ticket);
    }

    boolean isLockedOut(String accessNumber) {
        return failures.getOrDefault(accessNumber, 0) >= MAX_ATTEMPTS;
    }

    /** Counts a failed attempt; returns true when it locks the customer out. */
    boolean fail(String accessNumber) {
        return failures.merge(accessNumber, 1, Integer::sum) >= MAX_ATTEMPTS;
    }

    void succeed(String accessNumber) {
        failures.remove(accessNumber);
    }

    static String errors(String respName, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject body = new JsonObject();
        body.addProperty("respName", respName);
        body.add("errors", list);
        return body.toString();
    }

    private static String newId() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
