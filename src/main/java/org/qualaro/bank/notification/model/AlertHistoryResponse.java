/*
 * Response type that adds the list of alerts to the fields inherited from CompassResponse. The
 * list stays null until it is set.
 */
package org.qualaro.bank.notification.model;

import java.util.List;

import org.qualaro.bank.token.CompassResponse;

public final class AlertHistoryResponse extends CompassResponse {
    private List<Alert> alertList;

    public final List<Alert> getAlertList() {
        return this.alertList;
    }

    public final void setAlertList(List<Alert> list) {
        this.alertList = list;
    }
}
