package com.dorrifen.banking.wbc.connect.services.model;

import com.dorrifen.banking.services.repository.ResponseError;

/**
 * One error of a connect response (its code and message).
 */
public class ConnectErrorResponse extends ResponseError {
}
