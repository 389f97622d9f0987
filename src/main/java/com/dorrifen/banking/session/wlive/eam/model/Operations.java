package com.dorrifen.banking.session.wlive.eam.model;

import com.dorrifen.banking.authentication.model.Operation;

import java.util.ArrayList;

/**
 * A list of supported operations.
 */
public class Operations extends ArrayList<Operation> {
}
