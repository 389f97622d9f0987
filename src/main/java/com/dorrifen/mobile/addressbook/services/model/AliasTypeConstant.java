/*
 * Lists six constants, each with a label that getLabel returns and that differs from name():
 * UNRESTRICTED_MOBILE gives "UnRestrictedMobile".
 */
package com.dorrifen.mobile.addressbook.services.model;

public enum AliasTypeConstant {
    RESTRICTED_MOBILE("RestrictedMobile"),
    UNRESTRICTED_MOBILE("UnRestrictedMobile"),
    LANDLINE("Landline"),
    ABN("Abn"),
  EMAIL("Email"),
    ORG_ID("OrgId");
    private  String label;

     AliasTypeConstant(String label) {
        this.label=label;
    }

    public final String getLabel() {
        return label;
    }


}
