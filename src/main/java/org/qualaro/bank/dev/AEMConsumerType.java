/*
 * Two consumer kinds, PRODUCTS and CONNECT, with no attached data.
 */
package org.qualaro.bank.dev;

public enum AEMConsumerType {
    PRODUCTS,
    CONNECT
}
