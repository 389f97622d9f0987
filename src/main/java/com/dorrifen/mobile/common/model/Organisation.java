package com.dorrifen.mobile.common.model;

/**
 * Organisation name. Defines the entity or brand the request is for.
 */
public enum Organisation {
	/**
	 * name() is sent as x-organisationId, so renaming a constant changes the header value.
	 */
	WBC, STG, BSA, BOM, BTPL, UBS, VIRG
}
