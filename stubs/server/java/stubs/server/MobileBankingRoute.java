/* Stand-in for the web banking pages that MobileBankingV3Activity loads: the launch page (/mb3/launch, posted
 * SessionID, DeviceID and ActionType; with no ActionType it leads to the dashboard, /mb3/dashboard), the preload
 * pages, and an account statement as a PDF (/mb3/documents/statement?SessionID=..&account=N), each computed from
 * the session's customer and their accounts; the page's Log out (/mb3/logoff?SessionID=..) ends the session and
 * leads to the app's log-out action. */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class MobileBankingRoute implements BankServer.Route {

    /** The app's own log-out action, where the logged-off page leads. */
    private static final String LOGOUT_ACTION = "/mb3/launch?appAction=logout";

    private final BankServer server;
    private final SignIn signIn;

    MobileBankingRoute(BankServer server, SignIn signIn) {
        this.server = server;
        this.signIn = signIn;
    }

    @Override
    public BankServer.Reply handle(BankServer.Request request) throws IOException {
        if (request.path.endsWith("/preload")) {
            return html(200, "Mobile banking", "<p>Loading mobile banking.</p>");
        }
        String session = request.param("SessionID");
        if (request.path.equals("/mb3/logoff")) {
            signIn.closeSession(session);
            return html(200, "Logged off", "<p>You have logged off.</p><a href=\"" + LOGOUT_ACTION + "\">Done</a>"
                    + "<script>location.replace('" + LOGOUT_ACTION + "');</script>");
        }
        JsonObject customer = signIn.customerFor(session);
        if (customer == null) {
            return html(401, "Session ended", "<p>Your session has ended. Please log on again.</p>");
        }
        if (request.path.equals("/mb3/documents/statement")) {
            JsonObject account = account(customer, request.param("account"));
            return account == null ? BankServer.Reply.status(404, "No such account") : statement(account);
        }
        String action = request.param("ActionType");
        if (request.path.equals("/mb3/launch") && action == null) {
            // As a bank's launch page, it lands on the customer's dashboard.
            String form = request.body.isEmpty() ? request.exchange.getRequestURI().getRawQuery() : request.body;
            request.exchange.getResponseHeaders().set("Location", "/mb3/dashboard?" + form);
            return html(303, "Mobile banking", "<p>Loading your dashboard.</p>");
        }
        StringBuilder body = new StringBuilder("<h1>Welcome ").append(customer.get("firstName").getAsString()).append("</h1>");
        body.append("<p>").append(action == null ? "Dashboard" : "Action: " + action).append("</p><ul>");
        for (JsonElement element : accounts()) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("customer").getAsString().equals(customer.get("accessNumber").getAsString())) {
                body.append("<li>").append(account.get("accountAlias").getAsString()).append(' ').append(account.get("balance").getAsString())
                        .append(" <a href=\"/mb3/documents/statement?SessionID=").append(session).append("&account=")
                        .append(account.get("accountIndex").getAsString()).append("&appAction=pdf\">Statement</a></li>");
            }
        }
        body.append("</ul><a href=\"/mb3/logoff?SessionID=").append(session).append("\">Log out</a>");
        body.append("<script>document.cookie='WebReady=1'; document.cookie='AppVersion=").append(request.param("DeviceID")).append("';</script>");
        return html(200, "Mobile banking", body.toString());
    }

    private JsonObject account(JsonObject customer, String index) throws IOException {
        for (JsonElement element : accounts()) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("customer").getAsString().equals(customer.get("accessNumber").getAsString())
                    && account.get("accountIndex").getAsString().equals(index)) {
                return account;
            }
        }
        return null;
    }

    private Iterable<JsonElement> accounts() throws IOException {
        return JsonParser.parseString(server.data("accounts.json")).getAsJsonObject().getAsJsonArray("accounts");
    }

    /** A one-page PDF listing the account's activities. */
    private static BankServer.Reply statement(JsonObject account) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL (Statement: ")
                .append(pdfText(account.get("accountAlias").getAsString() + " " + account.get("bsb").getAsString() + " "
                        + account.get("accountNumber").getAsString())).append(") Tj");
        for (JsonElement element : account.getAsJsonArray("activities")) {
            JsonObject activity = element.getAsJsonObject();
            text.append(" T* (").append(pdfText(activity.get("date").getAsString() + "  " + activity.get("desc").getAsString() + "  "
                    + (activity.get("isDebit").getAsBoolean() ? "-" : "") + activity.get("amt").getAsString())).append(") Tj");
        }
        text.append(" T* (Balance ").append(pdfText(account.get("balance").getAsString())).append(") Tj ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.toString().getBytes(StandardCharsets.UTF_8).length;
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.toString().getBytes(StandardCharsets.UTF_8).length;
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new BankServer.Reply(200, "application/pdf", pdf.toString());
    }

    private static String pdfText(String value) {
        return value.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    private static BankServer.Reply html(int status, String title, String body) {
        return new BankServer.Reply(status, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
