/*
 * Named list type so Jackson can bind the operations array to Operation elements.
 */
package com.dorrifen.banking.authentication.model;

import java.util.ArrayList;

public class Operations extends ArrayList<Operation> {
}
