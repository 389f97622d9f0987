package com.dorrifen.banking.services.repository;

/**
 * Abstract of all OTP repositories.
 */
public abstract class AbstractOTPRepository {

}
