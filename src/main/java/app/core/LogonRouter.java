/*
 * Maps a LogonType to its post-login handler. The handler list is filled on the first routeFor
 * call and reused afterwards. Lookup asks each handler, in registration order, whether it handles
 * the type.
 */
package app.core;

import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.ArrayList;
import java.util.List;

public final class LogonRouter {
    private static RouterHelper helper = new RouterHelper((byte) 0);
    private static final List<AbstractPostLoginHandler> handlers = new ArrayList();

    public static final AbstractPostLoginHandler routeFor(LogonType logonType) {
        // Because the list is filled only when empty, each handler is created once and then shared
        // by all later lookups.
        if (handlers.isEmpty()) {
            handlers.add(new MobileBankingLogonHandler());
            handlers.add(new ContextualLogonHandler());
            handlers.add(new ConnectLogonHandler());
            handlers.add(new QuickPayLogonHandler());
            handlers.add(new QuickBalancePostLogonHandler());
            handlers.add(new MyInvitationPostLogonHandler());
            handlers.add(new GetCashLogonHandler());
            handlers.add(new QuickLogonSetupHandler());
            handlers.add(new AceLogonHandler());
        }
        for (AbstractPostLoginHandler abstractPostLoginHandler : handlers) {
            if (abstractPostLoginHandler.handlesLogonType(logonType)) {
                return abstractPostLoginHandler;
            }
        }
        // Returns null when no handler claims the type. The first match wins, so registration
        // order decides any overlap.
        return null;
    }

    public static final class RouterHelper {
        private RouterHelper() {
        }

        public RouterHelper(byte b) {
            this();
        }
    }
}
