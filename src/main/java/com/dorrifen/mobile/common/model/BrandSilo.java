package com.dorrifen.mobile.common.model;

/**
 * Organisation Silo. Defines the entity or brand the request is for.
 */
public enum BrandSilo {
	/**
	 * name() is sent as the x-brandSilo header, so renaming a constant changes the sent value.
	 */
	WPAC, SGB, BTPL, EPL;
}
