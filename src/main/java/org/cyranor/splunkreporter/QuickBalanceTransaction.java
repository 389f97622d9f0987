package org.cyranor.splunkreporter;

/**
 * Used to assign transaction names to specific operations related to quick balance
 */
public enum QuickBalanceTransaction {
    GET_BALANCE("QuickBalancePolicy.GetBalance"),
    /**
     * The name holds %s, so it must be formatted with the error detail before use.
     */
    GET_BALANCE_FAILURE("QuickBalancePolicy.GetBalance.handleError.%s"),
    CLEAR_BALANCE("QuickBalancePolicy.ClearBalance");

    // Transaction name used to track the operation
    private String name;

    QuickBalanceTransaction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
