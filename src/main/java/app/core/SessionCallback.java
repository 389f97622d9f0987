/*
 * Receives a logon's outcome: the session on success, or the SessionException on failure.
 */
package app.core;

import com.dorrifen.banking.session.base.SessionException;

public interface SessionCallback<S> {
	
	void onSuccess(S session);

	void onFailure(SessionException exception);

}
