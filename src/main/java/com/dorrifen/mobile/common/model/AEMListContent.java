package com.dorrifen.mobile.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One item of an AEM content list (JSON key "_array"); nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AEMListContent implements Serializable {
}
