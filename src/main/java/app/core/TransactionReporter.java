package app.core;

import java.util.HashMap;

/**
 * Reports a finished transaction (its id and named values) to the transaction tracking service.
 * Callers report only when the reporter is both enabled and ready.
 */
public interface TransactionReporter {

    boolean isEnabled();

    boolean isReady();

    void reportTransaction(String transactionId, HashMap params);
}
