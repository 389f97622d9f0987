/*
 * Stand-in for the logon services (/services/mbapplogon, /services/logon, /services/phoneAuth,
 * /services/quickPayAuth): a form post with full credentials (accessNumber, securityNumber, password)
 * or a quick-logon token (token, or simpLogonToken for quick pay) with the security number or password
 * (fingerprint tokens need no secret); quick pay also needs the device's current quick balance token of that
 * customer (quickZoneToken). Accepts the customers in customers.json, refuses others, locks a
 * customer out after SignIn.MAX_ATTEMPTS failures; answers with a session id (and whether the device still has
 * to register for quick logon) or the app's error codes.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;

final class LogonRoute implements BankServer.Route {

    private final SignIn signIn;
    private final String serviceName;
    private final QuickZone quickZone;

    LogonRoute(SignIn signIn, String serviceName) {
        this(signIn, serviceName, null);
    }

    LogonRoute(SignIn signIn, String serviceName, QuickZone quickZone) {
        this.signIn = signIn;
        this.serviceName = serviceName;
        this.quickZone = quickZone;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (!"POST".equals(request.method)) {
            return BankServer.Reply.status(405, "POST only");
        }
        if (!serviceName.equals(request.param("serviceName"))) {
            return BankServer.Reply.json(SignIn.errors(serviceName, "70000008", "Invalid service name"));
        }
        String token = request.param("token") != null ? request.param("token") : request.param("simpLogonToken");
        String securityNumber = request.param("securityNumber");
        String password = request.param("password");
        String accessNumber;
        if (token != null) {
            String[] registration = signIn.registration(token);
            String deviceId = request.param("deviceID");
            if (registration == null || (registration[1] != null && !registration[1].equals(deviceId))) {
                return BankServer.Reply.json(SignIn.errors(serviceName, SignIn.INVALID_TOKEN, "Your quick logon is no longer valid"));
            }
            accessNumber = registration[0];
            if (securityNumber == null && password == null && !isFingerprint(registration[2])) {
                return BankServer.Reply.json(SignIn.errors(serviceName, SignIn.INVALID_INPUT_PARAMETERS, "Missing credentials"));
            }
        } else {
            accessNumber = request.param("accessNumber");
            if (isEmpty(accessNumber) || isEmpty(securityNumber) || isEmpty(password)) {
                return BankServer.Reply.json(SignIn.errors(serviceName, SignIn.INVALID_INPUT_PARAMETERS, "Missing credentials"));
            }
        }
        JsonObject customer = signIn.customer(accessNumber);
        if (customer == null) {
            return BankServer.Reply.json(SignIn.errors(serviceName, SignIn.INVALID_USER_CREDENTIALS, "The details you entered are incorrect"));
        }
        if (!"active".equals(customer.get("status").getAsString())) {
            return BankServer.Reply.json(SignIn.errors(serviceName, SignIn.ACCESS_SUSPENDED, "Your access has been suspended"));
        }
        if (signIn.isLockedOut(accessNumber)) {
            return BankServer.Reply.json(SignIn.errors(serviceName, SignIn.MAX_ATTEMPT_REACHED, "Too many incorrect attempts"));
        }
        boolean matches = (securityNumber == null || securityNumber.equals(customer.get("securityNumber").getAsString()))
                && (password == null || password.equals(customer.get("password").getAsString()));
        if (!matches) {
            return signIn.fail(accessNumber)
                    ? BankServer.Reply.json(SignIn.errors(serviceName, SignIn.MAX_ATTEMPT_REACHED, "Too many incorrect attempts"))
                    : BankServer.Reply.json(SignIn.errors(serviceName, SignIn.INVALID_USER_CREDENTIALS, "The details you entered are incorrect"));
        }
        String ticket = request.param("onboardingTicket");
        if (ticket != null && !signIn.isTicket(ticket)) {
            return BankServer.Reply.json(SignIn.errors(serviceName, "60000047", "Onboarding ticket timed out"));
        }
        if (quickZone != null) {
            QuickZone.Registration registration = quickZone.forToken(request.param("quickZoneToken"), request.param("deviceID"));
            if (registration == null || !registration.customer.equals(accessNumber)) {
                return BankServer.Reply.json(SignIn.errors(serviceName, QuickZone.INVALID_QUICK_PAY_TOKEN, "Your quick balance is no longer valid"));
            }
        }
        signIn.succeed(accessNumber);

        JsonObject body = new JsonObject();
        body.addProperty("respName", serviceName);
        body.addProperty("apiVersion", request.param("clientApiVersion"));
        String sessionId = signIn.openSession(customer);
        if ("quickPayAuth".equals(serviceName)) {
            body.addProperty("quickPayToken", sessionId);
        } else if ("getACEToken".equals(request.param("actionType"))) {
            body.addProperty("aceToken", sessionId);
        } else {
            body.addProperty("sessionID", sessionId);
        }
        // a logon with full credentials from a device not registered for this customer still has the registration step to take
        body.addProperty("addIStepsReqd", token == null && !signIn.isRegistered(accessNumber, request.param("deviceID")));
        if ("true".equals(request.param("fetchCustomerName"))) {
            body.addProperty("customerFirstName", customer.get("firstName").getAsString());
        }
        return BankServer.Reply.json(body.toString());
    }

    /** Fingerprint credential types, by name or by the ordinal the app sends (CredentialType.toString). */
    static boolean isFingerprint(String credentialType) {
        return credentialType != null && (credentialType.startsWith("FINGERPRINT") || "3".equals(credentialType) || "4".equals(credentialType));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
