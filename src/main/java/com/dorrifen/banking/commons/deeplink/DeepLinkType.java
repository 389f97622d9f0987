/*
 * Lists the three deep link kinds: NATIVE, WEB_VIEW and NO_SIGN_IN_WEB_VIEW.
 */
package com.dorrifen.banking.commons.deeplink;

public enum DeepLinkType {

    NATIVE,
    WEB_VIEW,
    NO_SIGN_IN_WEB_VIEW
}
