package com.dorrifen.banking.commons.upgrade.constant;

/**
 * Where an upgrade task item runs (see UpgradeTask.dispatch).
 */
public enum TaskExecMode {
    /** On the calling thread. */
    SYNCHRONOUS,
    /** One after another on the shared serial executor. */
    SERIAL_EXECUTOR,
    /** On the shared parallel executor. */
    PARALLEL_EXECUTOR
}
