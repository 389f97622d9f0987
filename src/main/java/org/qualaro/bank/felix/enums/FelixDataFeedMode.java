/*
 * Two data feed modes, EMBEDDED and LIVE, with no attached data.
 */
package org.qualaro.bank.felix.enums;

public enum FelixDataFeedMode {
    EMBEDDED, LIVE
}
