package com.dorrifen.banking.session.wlive.eam.model;

import java.util.ArrayList;

/**
 * A list of supported operations.
 */
public class Operations extends ArrayList<Operation> {
}
