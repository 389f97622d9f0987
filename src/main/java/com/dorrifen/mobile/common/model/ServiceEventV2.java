/*
 * Event sourced from a ServiceHandle that carries either a ServiceResult or an Exception; each
 * constructor sets one and leaves the other null, so the result accessors throw
 * NullPointerException on an exception-built event.
 */
package com.dorrifen.mobile.common.model;

import java.util.EventObject;
import java.util.List;

import app.core.ServiceResult;
import app.core.ServiceHandle;

public class ServiceEventV2<O> extends EventObject {
	private Exception exception;
	private ServiceResult<O> result;

	public ServiceEventV2(ServiceHandle handle, ServiceResult<O> result) {
		super(handle);
		this.result = result;
	}

	public ServiceEventV2(ServiceHandle handle, Exception exception) {
		super(handle);
		this.exception = exception;
	}


	public int getStatus() {
		return result.code;
	}

	public ServiceResult<O> getResult() {
		return result;
	}

	public O getObject() {
		return result.data;
	}

	public boolean hasErrors() {
		return !result.getErrors().isEmpty();
	}

	public List<String> getErrors() {
		return result.getErrors();
	}

	public List<String> getErrorsCodes() {
		return result.messages;
	}

	public Exception getException() {
		return exception;
	}

	/** Walks the cause chain and returns its last element, or null if there is no exception. */
	public Throwable getRootThrowable() {
		// For A caused by B with no further cause, the loop steps to B, finds a null cause and
		// returns B.
		Throwable cThrowable = exception;
		Throwable pThrowable;
		do {
			pThrowable = cThrowable;
			if (cThrowable != null)
				cThrowable = cThrowable.getCause();
		} while (pThrowable != null && cThrowable != null);
		return pThrowable;
	}
}
