package com.dorrifen.mobile.accounts.event;

import java.util.EventObject;

import app.core.AccountData;
import app.core.ServiceContract;

/**
 * Application specific event. Extends EventObject.
 * 
 */
public class AccountsServiceEvent extends EventObject 
{
    /**
     * serial version id
     */
    private static final long serialVersionUID = 389017851536964880L;

    /**
     * a generic exception
     */
    private Exception exception;

    /**
     * pass a full set of account data
     */
    private AccountData accountData;

    /**
     * Constructor.
     * 
     * @param service ServiceContract
     */
    public AccountsServiceEvent(ServiceContract service)
    {
        // EventObject throws IllegalArgumentException for a null source, so every constructor
        // needs a non-null service.
        super(service);
    }

    /**
     * Constructor.
     * <p>
     * Provides account application data to subscribed listeners.
     * 
     * @param service ServiceContract
     * @param accountData AccountData
     */
    public AccountsServiceEvent(ServiceContract service,
                                AccountData accountData)
    {
        // EventObject keeps its source in a transient field, so after Java deserialization
        // getSource() returns null while the data and exception remain.
        super(service);
        // May be null; hasAccountData() then reports false, just as with the service-only
        // constructor.
        this.accountData = accountData;
    }

    /**
     * Constructor.
     * <p>
     * Provides the caller with a means to signify an exception has occurred.
     * 
     * @param service ServiceContract
     * @param exception Exception
     */
    public AccountsServiceEvent(ServiceContract service,
                                Exception exception)
    {
        super(service);
        // Each constructor sets either data or an exception, but the setters can add the other, so
        // the two are not mutually exclusive.
        this.exception = exception;
    }

    /**
     * Returns whether this event object has an account data.
     * 
     * @return true if account data exist; otherwise false
     */
    public boolean hasAccountData()
    {
        return accountData != null;
    }

    /**
     * Returns the account data object.
     * <p>
     * This method may return null. Use the hasAccountData() method to check the instance before calling this method.
     * 
     * @return the account data object
     */
    public AccountData getAccountData()
    {
        return accountData;
    }

    /**
     * Sets an account data object.
     * <p>
     * Assign the account data object to this event object.
     * 
     * @param accountData the account data object
     */
    public void setAccountData(AccountData accountData)
    {
        // Passing null clears the data and makes hasAccountData() return false.
        this.accountData = accountData;
    }

    /**
     * Returns whether this event object has an exception.
     * 
     * @return true if exception exist; otherwise false
     */
    public boolean hasException()
    {
        return exception != null;
    }

    /**
     * Returns the exception object.
     * <p>
     * This method may return null. Use the hasException() method to check the instance before calling this method.
     * 
     * @return the exception object
     */
    public Exception getException()
    {
        return exception;
    }

    /**
     * Sets an exception object.
     * <p>
     * Assign the exception object to this event object.
     * 
     * @param exception the exception
     */
    public void setException(Exception exception)
    {
        this.exception = exception;
    }
}
