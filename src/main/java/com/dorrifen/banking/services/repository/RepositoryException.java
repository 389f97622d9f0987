/*
 * Checked exception for repository failures, built from a message, a cause, or both, each passed
 * straight to Exception.
 */
package com.dorrifen.banking.services.repository;

public class RepositoryException extends Exception {
    private static final long serialVersionUID = -8510963881495061504L;

    public RepositoryException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public RepositoryException(final String message) {
        super(message);
    }

    public RepositoryException(final Throwable cause) {
        super(cause);
    }
}
