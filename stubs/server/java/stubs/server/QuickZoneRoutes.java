/*
 * The quick balance and quick transfer paths of the stand-in server (see QuickZone for the data and
 * rules): /services/getaccounts, /services/register, /services/getbalance, /services/getactivities,
 * /services/deregister and /services/quickPay. All are POSTs; register sends JSON, the others a form.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class QuickZoneRoutes {
    private QuickZoneRoutes() {
    }

    private static BankServer.Reply error(String respName, String code, String message) {
        return BankServer.Reply.json(QuickZone.errors(respName, code, message));
    }

    /** The accounts of the signed-in customer, for picking the ones to register. */
    static final class Accounts implements BankServer.Route {
        private final QuickZone zone;

        Accounts(QuickZone zone) {
            this.zone = zone;
        }

        @Override
        public BankServer.Reply handle(BankServer.Request request) throws IOException {
            String customer = zone.customerOfSession(request.param("sessionID"));
            if (customer == null) {
                return error("QuickZoneAccts", QuickZone.INVALID_SESSION, "Your session has expired");
            }
            JsonArray list = new JsonArray();
            for (JsonObject account : zone.accountsOf(customer)) {
                list.add(QuickZone.view(account, null));
            }
            QuickZone.Registration registration = zone.forDevice(request.param("deviceID"));
            JsonObject body = new JsonObject();
            body.addProperty("respName", "QuickZoneAccts");
            body.add("accountList", list);
            body.addProperty("quickZoneFlag", registration != null && registration.customer.equals(customer) ? "Y" : "N");
            return BankServer.Reply.json(body.toString());
        }
    }

    /**
     * Registers this device for the chosen accounts (one or two) with their settings. With no account
     * list it restores what the device already had registered for this customer.
     */
    static final class Register implements BankServer.Route {
        private final QuickZone zone;

        Register(QuickZone zone) {
            this.zone = zone;
        }

        @Override
        public BankServer.Reply handle(BankServer.Request request) throws IOException {
            JsonObject json;
            try {
                json = JsonParser.parseString(request.body).getAsJsonObject();
            } catch (RuntimeException e) {
                return error("QuickZoneReg", QuickZone.INVALID_INPUT, "Invalid request");
            }
            String customer = zone.customerOfSession(string(json, "sessionID"));
            if (customer == null) {
                return error("QuickZoneReg", QuickZone.INVALID_SESSION, "Your session has expired");
            }
            String deviceId = string(json, "deviceID");
            if (deviceId == null) {
                return error("QuickZoneReg", QuickZone.INVALID_INPUT, "Invalid request");
            }
            boolean allowQuickPay = json.has("allowQuickPay") && json.get("allowQuickPay").getAsBoolean();
            JsonElement accountList = json.get("accountList");
            QuickZone.Registration previous = zone.forDevice(deviceId);
            List<JsonObject> settings = new ArrayList<>();
            if (accountList == null || accountList.isJsonNull()) {
                if (previous == null || !previous.customer.equals(customer)) {
                    return error("QuickZoneReg", QuickZone.NO_ACCOUNT_SPECIFIED, "Please choose at least one account");
                }
                settings.addAll(previous.settings.values());
            } else {
                for (JsonElement element : accountList.getAsJsonArray()) {
                    settings.add(element.getAsJsonObject());
                }
            }
            if (settings.isEmpty()) {
                return error("QuickZoneReg", QuickZone.NO_ACCOUNT_SPECIFIED, "Please choose at least one account");
            }
            if (settings.size() > 2) {
                return error("QuickZoneReg", QuickZone.MORE_THAN_TWO_ACCOUNTS, "You can choose up to two accounts");
            }
            for (JsonObject setting : settings) {
                if (zone.account(customer, string(setting, "accountIndex")) == null) {
                    return error("QuickZoneReg", QuickZone.INVALID_INPUT, "Unknown account");
                }
                String low = string(setting, "lowBalance");
                String high = string(setting, "highBalance");
                if (low != null && high != null && !low.isEmpty() && !high.isEmpty()
                        && new BigDecimal(low).compareTo(new BigDecimal(high)) > 0) {
                    return error("QuickZoneReg", QuickZone.LOW_ABOVE_HIGH, "The low balance must not be above the high balance");
                }
            }
            QuickZone.Registration registration = zone.register(customer, deviceId);
            registration.allowQuickPay = allowQuickPay;
            for (JsonObject setting : settings) {
                registration.settings.put(string(setting, "accountIndex"), setting);
            }
            JsonObject body = new JsonObject();
            body.addProperty("respName", "QuickZoneReg");
            body.addProperty("token", zone.issueToken(registration, null));
            return BankServer.Reply.json(body.toString());
        }
    }

    /** Balances of the registered accounts; answers with a new token for the next call. */
    static final class Balance implements BankServer.Route {
        private final QuickZone zone;

        Balance(QuickZone zone) {
            this.zone = zone;
        }

        @Override
        public BankServer.Reply handle(BankServer.Request request) throws IOException {
            String token = request.param("token");
            String deviceId = request.param("deviceID");
            QuickZone.Registration registration;
            if (token != null) {
                registration = zone.forToken(token, deviceId);
                if (registration == null) {
                    return error("GetBalance", QuickZone.INVALID_TOKEN, "Your quick balance has expired");
                }
            } else {
                String customer = zone.customerOfSession(request.param("sessionID"));
                if (customer == null) {
                    return error("GetBalance", QuickZone.INVALID_SESSION, "Your session has expired");
                }
                registration = zone.forDevice(deviceId);
                if (registration == null || !registration.customer.equals(customer)) {
                    return error("GetBalance", "60000014", "Quick balance is not set up on this device");
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> entry : registration.settings.entrySet()) {
                JsonObject account = zone.account(registration.customer, entry.getKey());
                if (account != null) {
                    list.add(QuickZone.view(account, entry.getValue()));
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("respName", "GetBalance");
            body.addProperty("token", zone.issueToken(registration, token));
            body.addProperty("allowQuickPay", registration.allowQuickPay);
            body.add("accountList", list);
            return BankServer.Reply.json(body.toString());
        }
    }

    /**
     * Recent activities of one registered account, asked for by its place in the balance list (as
     * quick pay names accounts); the answer lists the registered accounts in that order.
     */
    static final class Activities implements BankServer.Route {
        private final QuickZone zone;

        Activities(QuickZone zone) {
            this.zone = zone;
        }

        @Override
        public BankServer.Reply handle(BankServer.Request request) throws IOException {
            String token = request.param("token");
            QuickZone.Registration registration = zone.forToken(token, request.param("deviceID"));
            if (registration == null) {
                return error("QuickZoneAct", QuickZone.INVALID_TOKEN, "Your quick balance has expired");
            }
            List<String> indexes = new ArrayList<>(registration.settings.keySet());
            int place = integer(request.param("accountIndex"));
            if (place < 0 || place >= indexes.size() || zone.account(registration.customer, indexes.get(place)) == null) {
                return error("QuickZoneAct", "60000016", "This account is not available");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < indexes.size(); i++) {
                JsonObject account = zone.account(registration.customer, indexes.get(i));
                if (account == null) {
                    continue;
                }
                JsonObject view = QuickZone.view(account, registration.settings.get(indexes.get(i)));
                if (i == place) {
                    view.add("activitiesList", account.get("activities"));
                }
                list.add(view);
            }
            JsonObject body = new JsonObject();
            body.addProperty("respName", "QuickZoneAct");
            body.addProperty("token", zone.issueToken(registration, token));
            body.add("accountList", list);
            return BankServer.Reply.json(body.toString());
        }
    }

    /** Turns quick balance off for the device that holds the token. */
    static final class Deregister implements BankServer.Route {
        private final QuickZone zone;

        Deregister(QuickZone zone) {
            this.zone = zone;
        }

        @Override
        public BankServer.Reply handle(BankServer.Request request) throws IOException {
            QuickZone.Registration registration = zone.forToken(request.param("token"), request.param("deviceID"));
            if (registration == null) {
                return error("MoneyMeter", QuickZone.INVALID_TOKEN, "Your quick balance has expired");
            }
            zone.deregister(registration);
            JsonObject body = new JsonObject();
            body.addProperty("respName", "MoneyMeter");
            return BankServer.Reply.json(body.toString());
        }
    }

    /**
     * Moves an amount between two registered accounts (by their place in the balance list) of the
     * customer who signed in for quick pay (the quick pay token).
     */
    static final class QuickPay implements BankServer.Route {
        private final QuickZone zone;

        QuickPay(QuickZone zone) {
            this.zone = zone;
        }

        @Override
        public BankServer.Reply handle(BankServer.Request request) throws IOException {
            String customer = zone.customerOfSession(request.param("quickPayToken"));
            if (customer == null) {
                return error("QuickPay", QuickZone.INVALID_QUICK_PAY_TOKEN, "Please log on again to transfer");
            }
            QuickZone.Registration registration = zone.forDevice(request.param("deviceID"));
            if (registration == null || !registration.customer.equals(customer)) {
                return error("QuickPay", "60000014", "Quick balance is not set up on this device");
            }
            List<String> indexes = new ArrayList<>(registration.settings.keySet());
            int from = integer(request.param("fromAccountIndex"));
            int to = integer(request.param("toAccountIndex"));
            if (from < 0 || to < 0 || from >= indexes.size() || to >= indexes.size()) {
                return error("QuickPay", QuickZone.INVALID_INPUT, "Invalid request");
            }
            if (from == to) {
                return error("QuickPay", QuickZone.ACCOUNTS_NOT_COMPATIBLE, "Choose two different accounts");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.param("amt"));
            } catch (RuntimeException e) {
                amount = null;
            }
            if (amount == null || amount.signum() <= 0 || amount.scale() > 2) {
                return error("QuickPay", QuickZone.INVALID_AMOUNT, "Please enter a valid amount");
            }
            JsonObject fromAccount = zone.account(customer, indexes.get(from));
            JsonObject toAccount = zone.account(customer, indexes.get(to));
            if (amount.compareTo(new BigDecimal(fromAccount.get("availBalance").getAsString())) > 0) {
                return error("QuickPay", QuickZone.INSUFFICIENT_FUNDS, "There are not enough funds in this account");
            }
            String receipt = zone.transfer(fromAccount, toAccount, amount);
            JsonObject body = new JsonObject();
            body.addProperty("respName", "QuickPay");
            body.addProperty("respType", "SUCCESS");
            body.addProperty("receiptNumber", receipt);
            body.addProperty("tranDateTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date()));
            body.addProperty("amt", amount.setScale(2).toPlainString());
            return BankServer.Reply.json(body.toString());
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int integer(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
