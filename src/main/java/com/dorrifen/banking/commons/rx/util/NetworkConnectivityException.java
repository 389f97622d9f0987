package com.dorrifen.banking.commons.rx.util;

/**
 * A simple Exception class used for reporting network connectivity.
 */
public class NetworkConnectivityException extends Exception {
    
    /**
     * Default constructor.
     */
    public NetworkConnectivityException() {
        super();
    }    
    
    /**
     * Another constructor.  
     * @param msg - a message accompanying the Exception. 
     */
    public NetworkConnectivityException(String msg) {
        super(msg);
    }    
    
    /**
     * Yet another constructor.
     * @param msg - the message accompanying the Exception. 
     * @param cause - the Throwable that caused this Exception in the first place.
     */
    public NetworkConnectivityException(final String msg, final Throwable cause) {
        super(msg, cause);
    }    
    
}
