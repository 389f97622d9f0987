/*
 * Stand-in for the MeltaTec device-data back end: /meltatec/session opens a session for a customer id
 * and CSID (JSON {cid, csid}) and answers its id and the collection settings (data/meltatec.properties);
 * /meltatec/data takes a batch collected in an open session ({cid, sid, csid, static, events}) and answers
 * how many items it now holds for that session; GET /meltatec/sessions/{sid} shows what a session received.
 * Sessions are kept in memory. The SDK's own paths at the root of the host the app names for it
 * (https://wup-app_id.<brand domain>.example, PList.getMeltaTecUrl) are the same routes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class MeltaTecRoutes {

    static final String PREFIX = "/meltatec/";

    private final BankServer server;
    /** session id -> {cid, csid, static: [...], events: {collector: [...]}} */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    private MeltaTecRoutes(BankServer server) {
        this.server = server;
    }

    static void register(BankServer server) {
        MeltaTecRoutes routes = new MeltaTecRoutes(server);
        server.route(PREFIX + "session", routes::session);
        server.route(PREFIX + "data", routes::data);
        server.route(PREFIX + "sessions/", routes::show);
        server.route("/session", routes::session);
        server.route("/data", routes::data);
    }

    private BankServer.Reply session(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        if (!in.has("cid") || in.get("cid").getAsString().isEmpty()) {
            return BankServer.Reply.status(400, "missing cid");
        }
        String sid = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.add("cid", in.get("cid"));
        session.add("csid", in.get("csid"));
        session.add("static", new JsonArray());
        session.add("events", new JsonObject());
        sessions.put(sid, session);

        Properties settings = new Properties();
        settings.load(new StringReader(server.data("meltatec.properties")));
        JsonObject config = new JsonObject();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            if (value.equals("true") || value.equals("false")) {
                config.addProperty(key, Boolean.parseBoolean(value));
            } else {
                config.addProperty(key, Long.parseLong(value));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("sid", sid);
        out.add("config", config);
        return BankServer.Reply.json(out.toString());
    }

    private BankServer.Reply data(BankServer.Request request) {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        JsonObject in = JsonParser.parseString(request.body).getAsJsonObject();
        JsonObject session = in.has("sid") && !in.get("sid").isJsonNull() ? sessions.get(in.get("sid").getAsString()) : null;
        if (session == null) {
            return BankServer.Reply.status(404, "no such session");
        }
        synchronized (session) {
            session.add("csid", in.get("csid"));
            if (in.has("static")) {
                session.getAsJsonArray("static").addAll(in.getAsJsonArray("static"));
            }
            if (in.has("events")) {
                JsonObject events = session.getAsJsonObject("events");
                for (Map.Entry<String, com.google.gson.JsonElement> entry : in.getAsJsonObject("events").entrySet()) {
                    if (!events.has(entry.getKey())) {
                        events.add(entry.getKey(), new JsonArray());
                    }
                    events.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("static", session.getAsJsonArray("static").size());
            return BankServer.Reply.json(out.toString());
        }
    }

    private BankServer.Reply show(BankServer.Request request) {
        JsonObject session = sessions.get(request.path.substring((PREFIX + "sessions/").length()));
        if (session == null) {
            return BankServer.Reply.status(404, "no such session");
        }
        synchronized (session) {
            return BankServer.Reply.json(session.toString());
        }
    }
}
