/*
 * Unchecked RuntimeException that carries a message, a cause or both, so methods that throw it
 * need not declare it.
 */
package com.dorrifen.banking.commons.json;

public class JsonParserException extends RuntimeException {

    public JsonParserException(String message) {
        super(message);
    }

    public JsonParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsonParserException(Throwable cause){
        super(cause);
    }
}
