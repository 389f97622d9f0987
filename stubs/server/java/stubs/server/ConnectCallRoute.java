/*
 * Stand-in for Connect call booking: /services/phoneToken places a call for the Connect session (the
 * contact centre answers with the number to dial and a one-off token, or CLOSED outside the item's
 * business hours in data/connect.json), /services/phoneCancel withdraws the session's placed call.
 * Placed calls are kept in memory, one per session.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConnectCallRoute implements BankServer.Route {
    static final String SESSION_EXPIRED = "E70000010";
    static final String INVALID_INPUT = "E70000004";
    static final String NO_CALL = "E70000005";

    /** Placed calls: session id -> {call intent, token}. Shared by the place and cancel routes. */
    static final class Calls {
        final Map<String, String[]> placed = new ConcurrentHashMap<>();
        final AtomicInteger sequence = new AtomicInteger(100000);
    }

    private final BankServer server;
    private final Calls calls;
    private final Predicate<String> session;
    private final boolean place;

    /** Sessions opened by the CONNECT logon (/services/phoneAuth) and not logged off. */
    static Predicate<String> openSessions(SignIn signIn) {
        return id -> {
            try {
                return signIn.customerFor(id) != null;
            } catch (IOException e) {
                return false;
            }
        };
    }

    /** session tells whether a Connect session id is open. */
    ConnectCallRoute(BankServer server, Calls calls, Predicate<String> session, boolean place) {
        this.server = server;
        this.calls = calls;
        this.session = session;
        this.place = place;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        String sessionId = request.param("sessionID");
        if (sessionId == null || sessionId.isEmpty() || !session.test(sessionId)) {
            return BankServer.Reply.json(error(SESSION_EXPIRED, "Your session has expired. Please log on again."));
        }
        return place ? place(sessionId, request.param("callIntent"), request.param("isOverseas")) : cancel(sessionId);
    }

    private BankServer.Reply place(String sessionId, String callIntent, String region) throws IOException {
        JsonObject data = JsonParser.parseString(server.data("connect.json")).getAsJsonObject();
        JsonObject item = item(data, callIntent);
        if (item == null || region == null || !region.matches("[012]")) {
            return BankServer.Reply.json(error(INVALID_INPUT, "We can't connect this call."));
        }
        JsonObject body = new JsonObject();
        body.addProperty("respName", "phoneToken");
        if (!open(item.get("hours").getAsString(), LocalDateTime.now(ZoneId.of(data.get("timeZone").getAsString())))) {
            body.addProperty("contactCentreStatus", "CLOSED");
            return BankServer.Reply.json(body.toString());
        }
        String token = String.valueOf(calls.sequence.incrementAndGet());
        calls.placed.put(sessionId, new String[] {callIntent, token});
        JsonObject numbers = data.getAsJsonObject("phoneNumbers");
        body.addProperty("contactCentreStatus", "OPEN");
        body.addProperty("phoneNumber", numbers.get("0".equals(region) ? "domestic" : "overseas").getAsString());
        body.addProperty("token", token);
        return BankServer.Reply.json(body.toString());
    }

    private BankServer.Reply cancel(String sessionId) {
        String[] call = calls.placed.remove(sessionId);
        if (call == null) {
            return BankServer.Reply.json(error(NO_CALL, "There is no call to cancel."));
        }
        JsonObject body = new JsonObject();
        body.addProperty("respName", "phoneCancel");
        body.addProperty("message", "Call " + call[1] + " cancelled");
        return BankServer.Reply.json(body.toString());
    }

    static JsonObject item(JsonObject data, String code) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement i : c.getAsJsonObject().getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Business hours as the feed gives them to the app: windows "H:MM-H:MM,D" or "H:MM-H:MM,D-D"
     * (days 1 = Monday to 7 = Sunday), both times included; open when any window holds now.
     */
    static boolean open(String hours, LocalDateTime now) {
        Matcher window = Pattern.compile("(\\d{1,2}:\\d{2})-(\\d{1,2}:\\d{2}),(\\d)(?:-(\\d))?").matcher(hours);
        int minute = now.getHour() * 60 + now.getMinute();
        int day = now.getDayOfWeek().getValue();
        while (window.find()) {
            int firstDay = Integer.parseInt(window.group(3));
            int lastDay = window.group(4) == null ? firstDay : Integer.parseInt(window.group(4));
            if (minute >= minutes(window.group(1)) && minute <= minutes(window.group(2)) && day >= firstDay && day <= lastDay) {
                return true;
            }
        }
        return false;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        com.google.gson.JsonArray errors = new com.google.gson.JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body.toString();
    }
}
