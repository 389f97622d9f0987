/*
 * Holds the boolean that BooleanResult.getValue returns through its ResultHolder.
 */
package app.core;

final class BooleanStatus extends VerifyAppsStatus {
    boolean value;
}
