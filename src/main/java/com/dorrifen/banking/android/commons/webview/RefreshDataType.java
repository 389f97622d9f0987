/*
 * Lists the kinds of data a refresh can target, each with the label getType returns.
 */
package com.dorrifen.banking.android.commons.webview;

public enum RefreshDataType {
    CHAT_STATUS("ChatStatus"), PREFERENCES("Preferences"), MELTATEC("MeltaTec");
    
    private final String type;

    private RefreshDataType(String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }
}
