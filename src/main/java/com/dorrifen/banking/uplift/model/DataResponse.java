/*
 * Generic contract exposing a response's data of type T and its error of type E.
 */
package com.dorrifen.banking.uplift.model;

public interface DataResponse<T, E> {
    T retrieveData();

    E retrieveError();
}
