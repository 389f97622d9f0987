/*
 * Checked exception that only passes its message string up to Exception.
 */
package org.qualaro.bank.database;

public class DatabaseException extends Exception {
    public DatabaseException(String msg) {
        super(msg);
    }
}
