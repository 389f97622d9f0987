/*
 * Static entry point that keeps at most one session per session class, created through the
 * registered SessionFactory, and drives logon and logoff. Creating a session merges that class's
 * observers from the ListenerRegistry into a shared set, calls canLogoff on each, then stores the
 * session, replacing any earlier one of that class. logonAsync runs the class's RequestHandler on
 * the priority executor and reports through the SessionCallback, logging off on failure. logoff
 * calls isReady on each observer, lets the handler clear the session, then runs the service
 * callback's onRequest.
 */
package app.core;

import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.session.base.SessionException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class SessionManager {

	/**
	 * Keyed by the class the caller passes in, not by the session's runtime class;
	 * getActiveSession scans the values.
	 */
	private static Map<Class<? extends Session>, Session> sessions = new HashMap<Class<? extends Session>, Session>();

	// constructed only for its side effects
	static {
		new ParameterMap();
	}

	/**
	 * Observers accumulate across session creations; since this is a set, an observer added twice
	 * is kept once.
	 */
	private static Set<SessionObserver> listeners = Collections
			.synchronizedSet(new HashSet<SessionObserver>());
	/**
	 * Runs the AsyncLogon tasks that logonAsync submits.
	 */
	private static ExecutorService executor = Concurrency.INSTANCE
			.getPriorityExecutorService();

	public static <S extends Session> S createSession(Class<S> sessionType) {
		// createSession takes no type, so the class of the new session depends only on the
		// registered factory, not on sessionType.
		SessionFactory factory = SessionFactory.getFactory();
		S session = (S) factory.createSession();
		ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
		Set sessionListeners = listenerRegistry.getListeners(sessionType);
		listeners.addAll(sessionListeners);
		notifySessionEnd();
		// Replaces any session already stored for this class without clearing the old one.
		sessions.put(sessionType, session);
		return session;
	}

	/**
	 * Same steps as createSession, except that the factory fills the session from params.
	 */
	public static <S extends Session> S createSessionWith(Class<S> sessionType,
			Map<String, Object> params) {
		SessionFactory factory = SessionFactory.getFactory();
		S session = (S) factory.createSessionFromMap(params);
		ListenerRegistry listenerRegistry = ListenerRegistry.getInstance();
		Set sessionListeners = listenerRegistry.getListeners(sessionType);
		listeners.addAll(sessionListeners);
		notifySessionEnd();
		sessions.put(sessionType, session);
		return session;
	}

	public static boolean hasSession(Class session) {
		return sessions.containsKey(session);
	}

	public static <S extends Session> S getSession(Class<S> sessionType) {
		// When no session is stored for the class, this creates and registers one, which also
		// notifies observers.
		return sessions.containsKey(sessionType) ? (S) sessions
				.get(sessionType) : createSession(sessionType);
	}

	/**
	 * Passes the credentials to a fresh service callback; CompassSessionHandler, for example,
	 * stores the access number and the device ID on the session.
	 */
	public static <S extends Session, I extends SessionCredentials<S>> void startSession(
			S session, I credentials) throws SessionException {
		ServiceFactory factory = ServiceFactory.getService();
		RequestCallback callback = factory.createFactory();
		callback.onResponse(session, credentials);
	}

	/**
	 * Returns at once; the Future yields the same session object after a handled failure as after
	 * success, so the outcome has to be read through the callback.
	 */
	public static <S extends Session, C extends RequestOptions<S>, L extends SessionCallback<S>> Future<S> logonAsync(
			S session, C credentials, L listener) {
		AsyncLogon task = new AsyncLogon(session, credentials, listener);
		return executor.submit(task);
	}

	public static <S extends Session> void logoff(S session) throws SessionException {
		// Loops over a snapshot array, so observers added meanwhile do not disturb the loop; the
		// isReady results are ignored.
		for (SessionObserver observer : listeners.toArray(new SessionObserver[0])) {
			observer.isReady();
		}

		Class<? extends Session> sessionClass = session.getClass();
		RequestFactory factory = RequestFactory.resolveFactory(sessionClass);
		// The handler is created with null options; CompassAuthenticator.handle, for one, only
		// clears the session.
		RequestOptions sessionOptions = null;
		RequestHandler authenticator = factory.createHandler(sessionOptions);
		authenticator.handle(session);

		ServiceFactory serviceFactory = ServiceFactory.getService();
		RequestCallback callback = serviceFactory.createFactory();
		// The service callback receives the session only after the handler has run.
		callback.onRequest(session);
	}

	/**
	 * Returns the first stored session whose exact runtime class is OtherSessionModel or
	 * ReportingErrorModel, with subclasses not matching; HashMap order decides which one when both
	 * are present, and null comes back when neither is.
	 */
	public static Session getActiveSession() {
		Collection<Session> sessionObjs = sessions.values();
		if (!sessionObjs.isEmpty()) {
			for (Session session : sessionObjs) {
				if (session != null) {
					Class sessionClass = session.getClass();
					if (OtherSessionModel.class.equals(sessionClass)
							|| ReportingErrorModel.class.equals(sessionClass)) {
						return session;
					}
				}
			}
		}
		return null;
	}

	public static <A extends RequestHandler, S extends Session> RequestHandler getAuthenticator(
			S session, RequestOptions controller) {
		// The factory is resolved from the session's runtime class, and the options go to its
		// createHandler.
		Class<? extends Session> sessionClass = session.getClass();
		RequestFactory factory = RequestFactory.resolveFactory(sessionClass);
		return factory.createHandler(controller);
	}

	/**
	 * Calls canLogoff on every current observer and ignores the results.
	 */
	private static void notifySessionEnd() {
		for (SessionObserver observer : listeners) {
			observer.canLogoff();
		}
	}

	/**
	 * Callable for one logon: it authenticates with the given options, then calls onSuccess, or on
	 * SessionException calls onFailure and logs the session off.
	 */
	static final class AsyncLogon<S extends Session, C extends RequestOptions<S>, L extends SessionCallback<S>>
			implements Callable<S> {

		private S session;
		private C credentials;
		private L callback;

		public AsyncLogon(S session, C credentials, L listener) {
			this.session = session;
			this.credentials = credentials;
			this.callback = listener;
		}

		@Override
		public S call() throws SessionException {
			return logon();
		}

		private S logon() throws SessionException {
			try {
				RequestHandler authenticator = getAuthenticator(session,
						credentials);
				authenticator.handleWithOptions(session, credentials);
				callback.onSuccess(session);
			} catch (SessionException ex) {
				callback.onFailure(ex);
				// If logoff itself throws, the exception leaves call() and the Future completes
				// exceptionally, after onFailure has already run.
				SessionManager.logoff(session);
			}
			return session;
		}

	}

}
