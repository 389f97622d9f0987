package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The data object of a quick zone register device response; nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickZoneRegisterDeviceResultData implements QuickZoneResult.QuickZoneResultData
{
}
