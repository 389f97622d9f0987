/*
 * Creates empty ReportingErrorModel sessions, or fills one from a parameter map by copying the
 * recognised keys into session fields.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.util.Version;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.Map;
import java.util.Set;

public final class CompassSessionFactory extends SessionFactory {

	private static final String logTag = "CompassSessionFactory";

	@Override
	public final ReportingErrorModel createSession()
	{
		return new ReportingErrorModel();
	}

	@Override
	public final ReportingErrorModel createSessionFromMap(Map params)
	{
		ReportingErrorModel session = new ReportingErrorModel();
		// The raw map is iterated without type checks; a non-String key or a value of the wrong
		// type for its key throws ClassCastException, which is logged, and that entry is skipped.
		for (Map.Entry entry : (Set<Map.Entry>) params.entrySet())
		{
			try
			{
				String key = (String) entry.getKey();
				switch (key)
				{
					case "logon_type":
						session.logonType = (LogonType) entry.getValue();
						break;
					case "client_api_version":
						session.clientApiVersion = Version.parseVersion((String) entry.getValue());
						break;
					// The map's quick_balance_token key fills the session's quickZoneToken, which
					// CompassAuthenticator sends for QUICK_PAY logons.
					case "quick_balance_token":
						session.quickZoneToken = (String) entry.getValue();
						break;
					case "actionType":
						session.actionType = (String) entry.getValue();
						break;
					case "onboardingTicket":
						session.onboardingTicket = (String) entry.getValue();
						break;
					// Unknown keys are ignored apart from a warning that does not name the key,
					// and the loop goes on to the remaining entries.
					default:
						if (LoggerHolder.logger == null)
						{
							LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
						}
						LoggerHolder.logger.warn(logTag, "not defined yet");
						break;
				}
			}
			catch (ClassCastException e)
			{
				if (LoggerHolder.logger == null)
				{
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.warn(logTag, e);
			}
		}
		return session;
	}

}
