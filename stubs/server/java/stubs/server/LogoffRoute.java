/* Stand-in for /services/logoff: closes the session named by sessionID. */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class LogoffRoute implements BankServer.Route {

    private final SignIn signIn;

    LogoffRoute(SignIn signIn) {
        this.signIn = signIn;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (!signIn.closeSession(request.param("sessionID"))) {
            return BankServer.Reply.json(SignIn.errors("logoff", SignIn.INVALID_SESSION, "Session expired"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("respName", "logoff");
        body.addProperty("apiVersion", request.param("clientApiVersion"));
        body.addProperty("message", "Logged off");
        return BankServer.Reply.json(body.toString());
    }
}
