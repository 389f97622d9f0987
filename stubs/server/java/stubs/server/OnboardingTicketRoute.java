/* Stand-in for /services/onboardingticket: a JSON post {deviceID, clientApiVersion} answered with a ticket. */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

final class OnboardingTicketRoute implements BankServer.Route {

    private final SignIn signIn;

    OnboardingTicketRoute(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        JsonObject posted = request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
        if (!posted.has("deviceID")) {
            return BankServer.Reply.json(SignIn.errors("onboardingticket", SignIn.INVALID_INPUT_PARAMETERS, "Missing device"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("apiVersion", posted.has("clientApiVersion") ? posted.get("clientApiVersion").getAsString() : null);
        body.addProperty("ticket", signIn.issueTicket(posted.get("deviceID").getAsString()));
        return BankServer.Reply.json(body.toString());
    }
}
