package com.dorrifen.banking.android.commons.analytics.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The configuration's AccessibilityEnable section; nothing in the app reads its values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessibilityEnable {
}
