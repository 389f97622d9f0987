/*
 * Logs a session on by posting a URL-form body to a server path chosen by the session's logon
 * type, and logs it off by clearing the session. sendLogonRequest builds the body from session
 * fields and the credentials' payload, resolves the URI through the registry's UriResolver, posts
 * it and, on HTTP 200, parses the JSON into an authentication result. A non-empty session ID, the
 * response headers and the additional-steps flag are then written back onto the session. A non-200
 * status, a parse failure or a NullPointerException inside the request phase becomes an
 * AuthenticationException.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpClientException;
import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.banking.commons.http.HttpRequest;
import com.dorrifen.banking.commons.http.HttpStatus;
import com.dorrifen.banking.commons.json.JsonParserException;
import com.dorrifen.banking.commons.transaction.WBGError;
import com.dorrifen.banking.commons.util.Version;
import com.dorrifen.banking.session.base.AuthenticationException;
import com.dorrifen.banking.session.base.SessionException;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;
import com.dorrifen.banking.session.stg.exception.CompassAuthenticationException;
import com.dorrifen.banking.session.stg.model.CompassAuthenticationResult;
import com.dorrifen.banking.session.stg.preference.SBGSecurePreferenceConstants;

import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CompassAuthenticator implements RequestHandler  {

	private static final String logTag = "CompassAuthenticator";

	/**
	 * Replaced with a freshly created executor at the start of each logon attempt, and nothing
	 * here reads it before that.
	 */
	private HttpExecutor httpClient;
	private Parser jsonMapper;

	/**
	 * Logoff entry point: the cast requires a ReportingErrorModel, and the session is emptied
	 * through clearSession.
	 */
	@Override
	public void handle(Session session)
	{
		clearSession((ReportingErrorModel) session);
	}
	
	/**
	 * Logon entry point: the casts throw ClassCastException unless the session is a
	 * ReportingErrorModel and the options are an AuthOperation.
	 */
	@Override
	public void handleWithOptions(Session session, RequestOptions options) throws SessionException
	{
		sendLogonRequest((ReportingErrorModel) session, (AuthOperation) options);
	}
	
	public void sendLogonRequest(ReportingErrorModel session, AuthOperation credentials)
		throws SessionException
	{
		// Collects the form body; FormBuilder.appendParam puts an & before every pair except the
		// first and writes names and values as given, without encoding.
		final StringBuilder sb = new StringBuilder();
		if (session != null)
		{
			// append standard parameters
			Version version = session.clientApiVersion;
			// A missing version is sent as the literal text null, because StringBuilder.append
			// writes a null String that way.
			String client_api_version = (version != null) ? version.toString() : null;
			FormBuilder.appendParam(sb, "clientApiVersion", client_api_version);
			FormBuilder.appendParam(sb, "deviceID", session.deviceId);
			if (credentials != null)
			{
				byte[] payload = credentials.getPayload();
				// The payload bytes are decoded with the platform default charset and appended
				// straight after the deviceID pair; this code adds no & between them.
				sb.append(new String(payload));
				CredentialType credentialType = credentials.getCredentialType();
				// FULL_CREDENTIALS adds the access number that CompassSessionHandler stored on the
				// session; simplified types instead ask the server for the customer name while no
				// first name is stored locally.
				if (CredentialType.FULL_CREDENTIALS.equals(credentialType))
				{
					// append access number separately
					AccessNumber accessNumber = session.accessNumber;
					if (accessNumber != null)
					{
						FormBuilder.appendParam(sb, "accessNumber", accessNumber.accessNumber);
					}
				}
				else if (credentialType != null && credentialType.isSimplified())
				{
					// check has customer first name
					SBGSecurePreferenceConstants first_name_key = SBGSecurePreferenceConstants.KEY_CUSTOMER_INFO_FIRST_NAME;
					// The preferences store is looked up once and cached in a static holder that
					// all callers share.
					if (PreferencesHolder.store == null)
					{
						PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
					}
					if (!PreferencesHolder.store.contains(first_name_key))
					{
						FormBuilder.appendParam(sb, "fetchCustomerName", "true");
					}
				}
			}

			LogonType logon_type = session.logonType;
			if (logon_type != null)
			{
				FormBuilder.appendParam(sb, "serviceName", logon_type.getServiceName());
				if (LogonType.QUICK_PAY.equals(logon_type))
				{
					// add quick zone token if present
					String quickzone_token = session.quickZoneToken;
					if (quickzone_token != null && !quickzone_token.isEmpty())
					{
						FormBuilder.appendParam(sb, "quickZoneToken", quickzone_token);
					}
					// quick pay sends the token as simpLogonToken
					int index = sb.indexOf("&token");
					if (index >= 0)
					{
						String params = sb.toString();
						params = params.replace("&token", "&simpLogonToken");
						sb.delete(0, sb.length());
						sb.append(params);
					}
				}
			}

			String action_type = session.actionType;
			if (action_type != null && !action_type.isEmpty())
			{
				FormBuilder.appendParam(sb, "actionType", action_type);
			}

			String onboarding_ticket = session.onboardingTicket;
			if (onboarding_ticket != null && !onboarding_ticket.isEmpty())
			{
				FormBuilder.appendParam(sb, "onboardingTicket", onboarding_ticket);
			}

			// Extra parameters go last, in the map's iteration order; any entry with a null or
			// empty name or value is skipped, and names already sent can repeat.
			Map<String, String> more_params = session.extraParams;
			if (more_params != null && !more_params.isEmpty())
			{
				for (Map.Entry<String, String> param : more_params.entrySet())
				{
					String param_name = param.getKey();
					String param_value = param.getValue();
					if (param_name != null && !param_name.isEmpty()
						&& param_value != null && !param_value.isEmpty())
					{
						FormBuilder.appendParam(sb, param_name, param_value);
					}
				}
			}
			
		}
		
		String data = sb.toString();
		
		// With no session or no logon type the URI stays null, a missing UriResolver also leaves
		// it null, and the request is built with it anyway.
		LogonType logonType = (session != null) ? session.logonType : null;
		URI uri;
		if (logonType != null)
		{
			String logonPath = logonType.getPath();
			UriResolver uriResolver = CommonsRegistry.INSTANCE.lookup(UriResolver.class);
			uri = (uriResolver != null) ? uriResolver.resolve(logonPath) : null;
		}
		else
		{
			uri = null;
		}
		
		HttpRequest.Builder requestBuilder = new HttpRequest.Builder(uri);
		requestBuilder.context = session;
		requestBuilder.method = HttpRequest.Builder.HttpRequestMethod.POST;
		requestBuilder.body = data;
		requestBuilder.contentType = "application/x-www-form-urlencoded";
		HttpRequest request = requestBuilder.build();
		
		HttpResponse response = null;
		try
		{
			// Both objects are recreated on every call and overwrite the fields.
			httpClient = DefaultHttpClientFactory.create().createExecutor();
			jsonMapper = new JacksonJsonParser();
			
			response = httpClient.execute(request);
			// Only status 200 counts as success; any other status, including other 2xx codes,
			// becomes an HttpClientException and so an AuthenticationException.
			if (HttpStatus.OK.equals(response.getStatus()))
			{
				// read auth result in specific format ...
				InputStream stream = response.getStream();
				CompassAuthenticationResult authResult = jsonMapper.parse(stream, CompassAuthenticationResult.class);

				String session_id = authResult.getSessionID();
				// An empty or missing session ID means the server refused the logon; the result's
				// error list travels in the thrown exception.
				if (session_id == null || session_id.isEmpty())
				{
					// auth error ...
					List<WBGError> errorList = authResult.getErrors();
					throw new CompassAuthenticationException(errorList);

				}

				// copy response headers ...
				HttpHeaders headers = response.getHeaders();
				// The headers go into a fresh HttpHeaders instance that the session keeps.
				HttpHeaders headerList = new HttpHeaders();
				headerList.putAll(headers);
				session.responseHeaders = headerList;

				// successfully authenticated ...
				session.sessionId = session_id.getBytes(ReportingErrorModel.charset);
				session.addIStepsReqd = authResult.isAddIStepsReqd();

				// the session id itself is kept out of the log
				String id_title = (session.sessionId != null)
					? "<redacted>"
					: null;
				if (LoggerHolder.logger == null)
				{
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.info(logTag, "SessionID: " + id_title);
			}
			else
			{
				// http status is not OK
				throw new HttpClientException("Invalid http status code");
			}
		}
		catch (NullPointerException | JsonParserException | HttpClientException ex)
		{
			// Only these three types are wrapped; any other exception, such as the one thrown for
			// an empty session ID, propagates as it is unless it extends one of them.
			throw new AuthenticationException(ex);
		}
		finally
		{
			// Runs on success and on failure alike; response is still null here if execute threw.
			StreamUtils.closeResponse(response);
		}
	}
	
	/**
	 * A null session throws NullPointerException.
	 */
	public void clearSession(ReportingErrorModel session)
	{
		session.clear();
	}

}
