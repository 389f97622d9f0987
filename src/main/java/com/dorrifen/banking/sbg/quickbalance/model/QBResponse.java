/*
 * Common base for quick-balance responses: adds nothing to WBGResponse except skipping unknown
 * JSON properties.
 */
package com.dorrifen.banking.sbg.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dorrifen.banking.commons.transaction.WBGResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QBResponse extends WBGResponse
{
}
