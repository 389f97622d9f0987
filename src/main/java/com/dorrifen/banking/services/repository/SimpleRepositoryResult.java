package com.dorrifen.banking.services.repository;

/**
 * POJO representation of a simple service result.
 * 
 * @param <T> POJO representation of the result
 */
public class SimpleRepositoryResult<T> extends RepositoryResult<T> {

    private T result;

    /**
     * Creates a result holding the given content.
     */
    public SimpleRepositoryResult(T result) {
        this.result = result;

    }

    /**
     * Returns this class's own field. The inherited content stays null, and errors starts as an
     * empty list.
     */
    @Override
    public T getContent() {
        return this.result;
    }
}
