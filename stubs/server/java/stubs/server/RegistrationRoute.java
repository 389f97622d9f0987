/*
 * Stand-in for quick-logon registration: /services/mbappregister registers this device for the customer
 * of a live session (sessionID) or of the full credentials posted, and answers with the quick-logon
 * token; /services/mbappderegister drops a token registered for this device.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class RegistrationRoute implements BankServer.Route {

    private final SignIn signIn;
    private final boolean register;

    RegistrationRoute(SignIn signIn, boolean register) {
        this.signIn = signIn;
        this.register = register;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        String deviceId = request.param("deviceID");
        if (deviceId == null || deviceId.isEmpty()) {
            return BankServer.Reply.json(SignIn.errors("simpleLogonReg", SignIn.INVALID_INPUT_PARAMETERS, "Missing device"));
        }
        JsonObject body = new JsonObject();
        body.addProperty("respName", "simpleLogonReg");
        body.addProperty("apiVersion", request.param("clientApiVersion"));
        if (!register) {
            if (!signIn.deregister(request.param("token"), deviceId)) {
                return BankServer.Reply.json(SignIn.errors("simpleLogonReg", SignIn.INVALID_TOKEN, "No such registration"));
            }
            body.addProperty("message", "Quick logon removed");
            return BankServer.Reply.json(body.toString());
        }
        JsonObject customer = signIn.customerFor(request.param("sessionID"));
        if (customer == null) {
            JsonObject byCredentials = signIn.customer(request.param("accessNumber"));
            if (byCredentials != null
                    && byCredentials.get("securityNumber").getAsString().equals(request.param("securityNumber"))
                    && byCredentials.get("password").getAsString().equals(request.param("password"))) {
                customer = byCredentials;
            }
        }
        if (customer == null) {
            return BankServer.Reply.json(SignIn.errors("simpleLogonReg", SignIn.INVALID_SESSION, "Please log on again"));
        }
        body.addProperty("token", signIn.register(customer, deviceId, request.param("credentialType")));
        body.addProperty("customerFirstName", customer.get("firstName").getAsString());
        return BankServer.Reply.json(body.toString());
    }
}
