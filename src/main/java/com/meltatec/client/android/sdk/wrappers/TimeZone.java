package com.meltatec.client.android.sdk.wrappers;

/** The device's time zone. */
public class TimeZone {

    /** Offset from UTC in milliseconds at the given time. */
    public int getOffset(long date) {
        return java.util.TimeZone.getDefault().getOffset(date);
    }
}
