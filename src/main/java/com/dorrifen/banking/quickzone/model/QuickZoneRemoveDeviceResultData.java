package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The data object of a quick zone remove device response; nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneRemoveDeviceResultData implements QuickZoneResult.QuickZoneResultData
{
}
