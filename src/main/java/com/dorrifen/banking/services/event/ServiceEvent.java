/*
 * A ServiceHandle raises this event, which carries either a repository result or an exception;
 * each constructor sets one and leaves the other null. The status, content and error accessors
 * read through the result, so they need an event built with a result.
 */
package com.dorrifen.banking.services.event;

import com.dorrifen.banking.services.repository.RepositoryResult;
import com.dorrifen.banking.services.repository.ResponseError;

import java.util.EventObject;
import java.util.List;

import app.core.ServiceHandle;

/**
 * @param <O> The POJO type of the result content
 */
public class ServiceEvent<O> extends EventObject {

    private RepositoryResult<O> result;

	private Exception exception;
	
    public ServiceEvent(final ServiceHandle source, final RepositoryResult<O> pResult) {
        super(source);
        this.result = pResult;
    }

    public ServiceEvent(final ServiceHandle source, Exception exception) {
        super(source);
        this.exception = exception;
    }

    public String getStatus() {
        return this.result.getStatus();
    }

    public RepositoryResult<O> getResult() {
        return result;
    }

    public O getObject() {
        return this.result.getContent();
    }

    public boolean hasErrors() {
        return !this.result.getErrors().isEmpty();
    }

    public List<ResponseError> getErrors() {
        return this.result.getErrors();
    }
    
    public Exception getException() {
		return exception;
	}
    
    /**
     * Follows the cause chain to its deepest throwable. For a wrapper around an IOException it
     * returns the IOException, and it returns null when no exception is held.
     */
    public Throwable getRootThrowable() {
    	Throwable parent = exception;
    	while((parent != null) && (parent.getCause() != null)) {
    		parent = parent.getCause();
    	}
    	return parent;
    }
}
