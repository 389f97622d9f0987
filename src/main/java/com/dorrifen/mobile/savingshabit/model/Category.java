package com.dorrifen.mobile.savingshabit.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One savings goal category; nothing reads a field of it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable {
}
