/*
 * Combines the Aps section and the Launch section of one push message. Its getters forward to the
 * matching section and return null when that section is absent. parseLaunchParam hands decoding of
 * the launch parameter to Launch, which reports problems as ApsFormatException.
 */
package org.qualaro.bank.notification.model;

import org.qualaro.bank.notification.parser.ApsFormatException;

public final class ApsMessage {
    private Aps aps;
    private Launch launch;

    public final Aps getAps() {
        return this.aps;
    }

    public final void setAps(Aps aps) {
        this.aps = aps;
    }

    public final Launch getLaunch() {
        return this.launch;
    }

    public final void setLaunch(Launch launch) {
        this.launch = launch;
    }

    public final String getAlert() {
        Aps aps = this.aps;
        if (aps == null) {
            return null;
        }
        return aps.getAlert();
    }

    public final String getBadge() {
        Aps aps = this.aps;
        if (aps == null) {
            return null;
        }
        return aps.getBadge();
    }

    public final String getCategory() {
        Aps aps = this.aps;
        if (aps == null) {
            return null;
        }
        return aps.getCategory();
    }

    public final String getLaunchFrom() {
        Launch launch = this.launch;
        if (launch == null) {
            return null;
        }
        return launch.getLaunchFrom();
    }

    public final String getLaunchAction() {
        Launch launch = this.launch;
        if (launch == null) {
            return null;
        }
        return launch.getLaunchAction();
    }

    public final String getLaunchParam() {
        Launch launch = this.launch;
        if (launch == null) {
            return null;
        }
        return launch.getLaunchParam();
    }

    /**
     * Precondition: a Launch must be set, because this method dereferences it directly, unlike the
     * getters above.
     */
    public final <T> T parseLaunchParam(Class<T> cls) throws ApsFormatException {
        Launch launch = this.launch;
        return launch.parseLaunchParam(cls);
    }

    /**
     * Nests the section strings, for example
     * PushMessage[aps=Aps[alert=Hi,badge=1,category=x],launch=null] when no Launch is set.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PushMessage[aps=");
        Aps aps = this.aps;
        String string = aps == null ? null : aps.toString();
        sb.append(string);
        sb.append(",launch=");
        Launch launch = this.launch;
        sb.append(launch != null ? launch.toString() : null);
        sb.append(']');
        return sb.toString();
    }
}
