/*
 * Holds a customer access number as session credentials; the constructor throws a validation
 * exception on null or empty input, so construction succeeds only with non-empty text.
 */
package app.core;

import com.dorrifen.banking.session.stg.exception.CompassValidationException;

public final class AccessNumber implements SessionCredentials<ReportingErrorModel> {

	public String accessNumber;

	public AccessNumber(String accessNo) throws CompassValidationException
	{
		if (accessNo == null || accessNo.isEmpty())
		{
			throw new CompassValidationException("Please enter your customer access number and try again");
		}
		accessNumber = accessNo;
	}
	
}
