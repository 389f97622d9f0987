/*
 * Checked exception whose message is always the fixed text "Banking Unavailable".
 */
package com.dorrifen.mobile.authentication;

public class BankingUnavailableException extends Exception
{

    public BankingUnavailableException()
    {
        super("Banking Unavailable");
    }

}
