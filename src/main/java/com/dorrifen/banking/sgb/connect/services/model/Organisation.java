package com.dorrifen.banking.sgb.connect.services.model;

/**
 * Sent by name() as the x-organisation header and the brand parameter, so constant names are the
 * values sent.
 */
public enum Organisation {

    /*
    Specifies the organisation brand to use.
    */
    WBC, STG, BSA, BOM, BTPL, UBS, VIRG
}
