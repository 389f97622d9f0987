/*
 * Member-free marker interface; ErrorResultV2 implements it to tag itself as an error type.
 */
package com.dorrifen.banking.uplift.model;

public interface BaseError {

}
