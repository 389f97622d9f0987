package com.dorrifen.banking.sgb.connect.services.model;

/**
 * One contact option of a contact-options response ("Telephony", ...), or the error entry of a
 * failed one; name and callBackSuppported stay unset when the JSON has no such fields.
 */
public class ContactOptionsData extends ErrorData {

    private String name;

    private boolean callBackSuppported;

    public ContactOptionsData() {
        //For JSON parsing
    }

    public String getName() {
        return name;
    }

    public boolean isCallBackSuppported() {
        return callBackSuppported;
    }
}
