/*
 * Plain holder for the alert text, badge and category strings of a push payload. Each field is
 * null until it is set.
 */
package org.qualaro.bank.notification.model;

public final class Aps {
    private String alert;
    private String badge;
    private String category;

    public final String getAlert() {
        return this.alert;
    }

    public final void setAlert(String alert) {
        this.alert = alert;
    }

    public final String getBadge() {
        return this.badge;
    }

    public final void setBadge(String badge) {
        this.badge = badge;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    /**
     * Null fields print as the text null, for example Aps[alert=Hi,badge=null,category=x].
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Aps[alert=");
        sb.append(this.alert);
        sb.append(",badge=");
        sb.append(this.badge);
        sb.append(",category=");
        sb.append(this.category);
        sb.append(']');
        return sb.toString();
    }
}
