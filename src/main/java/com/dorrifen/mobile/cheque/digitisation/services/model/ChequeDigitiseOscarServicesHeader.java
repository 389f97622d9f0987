/*
 * Assembles the HTTP headers for Oscar service calls: the constructor copies values from a nested
 * builder into the inherited HttpHeaders map under fixed header names.
 */
package com.dorrifen.mobile.cheque.digitisation.services.model;

import com.dorrifen.banking.commons.http.HttpHeaders;
import com.dorrifen.mobile.common.model.BrandSilo;
import com.dorrifen.mobile.common.model.ChannelType;
import com.dorrifen.mobile.common.model.Organisation;

/**
 * HTTP Header used by the Oscar service suite
 */
public class ChequeDigitiseOscarServicesHeader extends HttpHeaders {

	public ChequeDigitiseOscarServicesHeader(ChequeDigitiseOscarServicesHeaderBuilder builder) {
		put("x-messageId",builder.messageId);
		put("x-appCorrelationId",builder.appCorrelationId);
		// Enum values go out by name(), so ChannelType.MOBILE is sent as "MOBILE", not "Mobile";
		// these and the CSRF token are left out when null, unlike the three id headers, which are
		// put as given.
		if(builder.organisation!=null) put("x-organisationId",builder.organisation.name());
		if(builder.channelType!=null) put("x-channelType",builder.channelType.name());
		put("x-originatingSystemId",builder.originatingSystemId);
		if(builder.brandSilo!=null) put("x-brandSilo",builder.brandSilo.name());
		if(builder.csrfToken != null) put("X-CSRF-TOKEN", builder.csrfToken);
	}
	
	public static class ChequeDigitiseOscarServicesHeaderBuilder{
		private String messageId;
		private ChannelType channelType;
		private String appCorrelationId;
		private Organisation organisation;
		private String originatingSystemId;
		private BrandSilo brandSilo;
		private String csrfToken;
		
	}
}
