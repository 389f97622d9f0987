/*
 * Holds four text values read from JSON: a device list, a rename action, a remove action and a
 * settings URL. It has only plain getters and setters, and it travels inside the eligible-accounts
 * payload.
 */
package com.dorrifen.banking.wbc.quickbalance.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips JSON properties not declared here, so extra server fields do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataAttributes {
    /**
     * Kept as one raw string, and this class never parses it into separate devices.
     */
    private String devicelist;
    private String deviceNameRenameAction;
    private String deviceRemoveAction;
    private String manageQuickBalanceSettingsUrl;

    public String getDevicelist() { return devicelist; }

    public void setDevicelist(String devicelist) { this.devicelist = devicelist; }

    public String getDeviceNameRenameAction() { return deviceNameRenameAction; }

    public void setDeviceNameRenameAction(String deviceNameRenameAction) { this.deviceNameRenameAction = deviceNameRenameAction; }

    public String getDeviceRemoveAction() { return deviceRemoveAction; }

    public void setDeviceRemoveAction(String deviceRemoveAction) { this.deviceRemoveAction = deviceRemoveAction; }

    public String getManageQuickBalanceSettingsUrl() {
        return manageQuickBalanceSettingsUrl;
    }

    public void setManageQuickBalanceSettingsUrl(String manageQuickBalanceSettingsUrl) {
        this.manageQuickBalanceSettingsUrl = manageQuickBalanceSettingsUrl;
    }
}
