package com.dorrifen.banking.sgb.connect.services.model;

/**
 * Sent by name() as the x-brandSilo header, so renaming a constant changes the value sent.
 */
public enum BrandSilo {

    /*
    Specifies the brand silo we want to connect to.
     */
    WPAC, SGB, BTPL, EPL;

}
