package app.core;

import java.util.HashMap;

/**
 * The TransactionReporter used when none is registered: reporting switched off. It is never enabled
 * or ready, so callers that check first report nothing.
 */
public final class DefaultTransactionReporter implements TransactionReporter {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void reportTransaction(String transactionId, HashMap params) {
    }
}
