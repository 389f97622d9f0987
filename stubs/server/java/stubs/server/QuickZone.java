/*
 * Quick balance ("quick zone") and quick transfer stand-in for the stand-in server. Accounts come from
 * data/accounts.json (balances are kept in memory from the first read, so a quick pay moves money and
 * later balances show it). A customer who signed in (SignIn session) lists the accounts and registers
 * up to two of them for this device; registration gives a token, which each balance or activities
 * call replaces with a new one. Error codes are the ones the app maps in CompassAuthError.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QuickZone {

    static final String SYSTEM_ERROR = "60000000";
    static final String INVALID_SESSION = "60000007";
    static final String INVALID_INPUT = "60000009";
    static final String INVALID_TOKEN = "60000010";
    static final String MORE_THAN_TWO_ACCOUNTS = "60000013";
    static final String NO_ACCOUNT_SPECIFIED = "60000017";
    static final String LOW_ABOVE_HIGH = "60000021";
    static final String INVALID_QUICK_PAY_TOKEN = "60000030";
    static final String INVALID_AMOUNT = "60000032";
    static final String INSUFFICIENT_FUNDS = "60000043";
    static final String ACCOUNTS_NOT_COMPATIBLE = "60000044";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** One device's registration: whose it is and the settings of each registered account. */
    static final class Registration {
        final String customer;
        final String deviceId;
        final Map<String, JsonObject> settings = new LinkedHashMap<>();
        boolean allowQuickPay;

        Registration(String customer, String deviceId) {
            this.customer = customer;
            this.deviceId = deviceId;
        }
    }

    private final BankServer server;
    private final SignIn signIn;
    private final Map<String, Registration> tokens = new ConcurrentHashMap<>();
    private final Map<String, Registration> devices = new ConcurrentHashMap<>();
    private JsonArray accounts;
    private int receipts = 1000;

    QuickZone(BankServer server, SignIn signIn) {
        this.server = server;
        this.signIn = signIn;
    }

    /** The customer's accounts (live objects: balances change with quick pays). */
    synchronized List<JsonObject> accountsOf(String customer) throws IOException {
        if (accounts == null) {
            accounts = JsonParser.parseString(server.data("accounts.json")).getAsJsonObject().getAsJsonArray("accounts");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (customer.equals(account.get("customer").getAsString())) {
                list.add(account);
            }
        }
        return list;
    }

    JsonObject account(String customer, String accountIndex) throws IOException {
        for (JsonObject account : accountsOf(customer)) {
            if (account.get("accountIndex").getAsString().equals(accountIndex)) {
                return account;
            }
        }
        return null;
    }

    /** The account as the app's QBAccount reads it, with its settings when registered. */
    static JsonObject view(JsonObject account, JsonObject settings) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"accountIndex", "applID", "bsb", "accountNumber", "accountAlias", "creditLimit"}) {
            out.add(key, account.get(key));
        }
        String bsb = account.get("bsb").getAsString();
        out.addProperty("bsbDisp", bsb.length() == 6 ? bsb.substring(0, 3) + "-" + bsb.substring(3) : bsb);
        String number = account.get("accountNumber").getAsString();
        out.addProperty("accountNumberDisp", number.length() > 4 ? "xxxx" + number.substring(number.length() - 4) : number);
        boolean shown = settings == null || settings.get("showBalance") == null || settings.get("showBalance").getAsBoolean();
        // Always sent: the app reads the balance for the gauge even where the account's balance is hidden.
        for (String key : new String[] {"balance", "availBalance", "availCredit"}) {
            if (account.has(key)) {
                out.add(key, account.get(key));
            }
        }
        if (settings != null) {
            for (String key : new String[] {"lowBalance", "highBalance", "showGauge", "showActivities"}) {
                if (settings.has(key)) {
                    out.add(key, settings.get(key));
                }
            }
            out.addProperty("showBalance", shown);
        }
        out.addProperty("shareSubject", "My account details");
        out.addProperty("shareBody", "BSB " + out.get("bsbDisp").getAsString() + " Account " + number);
        return out;
    }

    Registration register(String customer, String deviceId) {
        Registration registration = new Registration(customer, deviceId);
        Registration previous = devices.put(deviceId, registration);
        if (previous != null) {
            tokens.values().removeIf(r -> r == previous);
        }
        return registration;
    }

    Registration forDevice(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    /** The registration of a token given to this device, or null. */
    Registration forToken(String token, String deviceId) {
        Registration registration = token == null ? null : tokens.get(token);
        return registration == null || (deviceId != null && !deviceId.equals(registration.deviceId)) ? null : registration;
    }

    /** Issues a new token for the registration, replacing the one it had. */
    String issueToken(Registration registration, String previous) {
        if (previous != null) {
            tokens.remove(previous);
        }
        String token = newId();
        tokens.put(token, registration);
        return token;
    }

    void deregister(Registration registration) {
        devices.remove(registration.deviceId, registration);
        tokens.values().removeIf(r -> r == registration);
    }

    String customerOfSession(String sessionId) throws IOException {
        JsonObject customer = signIn.customerFor(sessionId);
        return customer == null ? null : customer.get("accessNumber").getAsString();
    }

    /** Moves the amount between two of the customer's accounts; returns the receipt number. */
    synchronized String transfer(JsonObject from, JsonObject to, BigDecimal amount) {
        for (String key : new String[] {"balance", "availBalance"}) {
            from.addProperty(key, new BigDecimal(from.get(key).getAsString()).subtract(amount).setScale(2).toPlainString());
            to.addProperty(key, new BigDecimal(to.get(key).getAsString()).add(amount).setScale(2).toPlainString());
        }
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        addActivity(from, date, amount, "Quick transfer to " + to.get("accountAlias").getAsString(), true);
        addActivity(to, date, amount, "Quick transfer from " + from.get("accountAlias").getAsString(), false);
        return "QT" + (++receipts);
    }

    private static void addActivity(JsonObject account, String date, BigDecimal amount, String desc, boolean debit) {
        JsonObject item = new JsonObject();
        item.addProperty("date", date);
        item.addProperty("amt", amount.setScale(2).toPlainString());
        item.addProperty("desc", desc);
        item.addProperty("isDebit", debit);
        item.addProperty("isPending", false);
        JsonArray activities = account.getAsJsonArray("activities");
        JsonArray updated = new JsonArray();
        updated.add(item);
        updated.addAll(activities);
        account.add("activities", updated);
    }

    static String errors(String respName, String code, String message) {
        return SignIn.errors(respName, code, message);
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
