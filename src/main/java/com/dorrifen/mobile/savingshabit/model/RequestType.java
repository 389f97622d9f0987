/*
 * Four request constants with no fields or behaviour of their own.
 */
package com.dorrifen.mobile.savingshabit.model;

public enum RequestType {
    REQUEST_1,
    REQUEST_2,
    REQUEST_3,
    REQUEST_4
}
