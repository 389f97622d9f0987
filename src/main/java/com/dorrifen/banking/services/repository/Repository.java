package com.dorrifen.banking.services.repository;

/**
 * Marker interface to identify Repository implementations.
 */
public interface Repository {
}
