/*
 * Stand-in for the My Invitation offers service (tiles): /services/offer/list answers the offers in
 * data/offers.json of the customer the request names (a signed-in session id, or the customer's first
 * name, which is what the app sends) for the insertion points it asks about, with a token; and
 * /services/offer/detail answers one of those offers' teaser for that token. Both take a JSON POST.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class OfferRoutes {
    private static final String INVALID_TOKEN = "70000006";
    private static final String INVALID_SESSION = "70000010";

    private final BankServer server;
    private final SignIn signIn;
    /** token -> access number of the customer it was issued to */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private OfferRoutes(BankServer server, SignIn signIn) {
        this.server = server;
        this.signIn = signIn;
    }

    static void register(BankServer server, SignIn signIn) {
        OfferRoutes routes = new OfferRoutes(server, signIn);
        server.route("/services/offer/list", routes::list);
        server.route("/services/offer/detail", routes::detail);
    }

    private BankServer.Reply list(BankServer.Request request) throws IOException {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        String accessNumber = customerNamed(text(body, "sessionID"));
        if (accessNumber == null) {
            return BankServer.Reply.json(SignIn.errors("MyInvitationOffers", INVALID_SESSION, "Your session has expired"));
        }
        JsonArray points = body.has("insertionPoints") ? body.getAsJsonArray("insertionPoints") : new JsonArray();
        JsonArray offers = new JsonArray();
        for (JsonObject offer : offers()) {
            if (accessNumber.equals(offer.get("accessNumber").getAsString()) && points.contains(offer.get("insertionPoint"))) {
                JsonObject item = new JsonObject();
                item.add("insertionPoint", offer.get("insertionPoint"));
                item.add("offerID", offer.get("offerID"));
                item.add("expiryDate", offer.get("expiryDate"));
                offers.add(item);
            }
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, accessNumber);
        JsonObject reply = new JsonObject();
        reply.addProperty("apiVersion", text(body, "clientApiVersion"));
        reply.addProperty("respName", "MyInvitationOffers");
        reply.addProperty("token", token);
        reply.add("offers", offers);
        return BankServer.Reply.json(reply.toString());
    }

    private BankServer.Reply detail(BankServer.Request request) throws IOException {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        String token = text(body, "token");
        String accessNumber = token == null ? null : tokens.get(token);
        if (accessNumber == null) {
            return BankServer.Reply.json(SignIn.errors("MyInvitationDetail", INVALID_TOKEN, "The offer token is not valid"));
        }
        for (JsonObject offer : offers()) {
            if (accessNumber.equals(offer.get("accessNumber").getAsString())
                    && offer.get("offerID").getAsString().equals(text(body, "offerID"))
                    && offer.get("insertionPoint").getAsString().equals(text(body, "insertionPoint"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("apiVersion", text(body, "clientApiVersion"));
                reply.addProperty("respName", "MyInvitationDetail");
                for (String field : new String[] {"offerID", "teaserSubject", "teaserText", "teaserLinkText"}) {
                    reply.add(field, offer.get(field));
                }
                return BankServer.Reply.json(reply.toString());
            }
        }
        return BankServer.Reply.json(SignIn.errors("MyInvitationDetail", INVALID_TOKEN, "No such offer for this token"));
    }

    /** The access number of the customer with this signed-in session, else with this first name. */
    private String customerNamed(String name) throws IOException {
        JsonObject customer = signIn.customerFor(name);
        if (customer == null && name != null) {
            for (JsonElement element : JsonParser.parseString(server.data("customers.json")).getAsJsonObject().getAsJsonArray("customers")) {
                if (name.equalsIgnoreCase(element.getAsJsonObject().get("firstName").getAsString())) {
                    customer = element.getAsJsonObject();
                    break;
                }
            }
        }
        return customer == null ? null : customer.get("accessNumber").getAsString();
    }

    private JsonObject[] offers() throws IOException {
        JsonArray list = JsonParser.parseString(server.data("offers.json")).getAsJsonObject().getAsJsonArray("offers");
        JsonObject[] offers = new JsonObject[list.size()];
        for (int i = 0; i < offers.length; i++) {
            offers[i] = list.get(i).getAsJsonObject();
        }
        return offers;
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
