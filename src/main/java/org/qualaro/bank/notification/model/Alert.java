/*
 * Holds one notification alert read through Jackson. The JSON names notificationID, alertMessage,
 * alertType and alertSubject map to fields with different names. The class also turns the
 * sent-date text into a Calendar. Date parsing goes through a SimpleDateFormat owned by each
 * instance and guarded by that instance's lock.
 */
package org.qualaro.bank.notification.model;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.core.Logger;
import app.core.LoggerHolder;

public final class Alert {

    public static final Companion Companion = new Companion();
    private static final String TAG = "Alert";
    /**
     * The pattern is year-month-day, a literal T, then 24-hour time to seconds. Because no zone is
     * parsed, the default time zone applies. parse(String) ignores any trailing text, such as
     * fractional seconds.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private String category;
    private String id;
    private String message;
    private Calendar sentDate;
    private String subject;
    private String type;

    @JsonGetter("notificationID")
    public final String getId() {
        return this.id;
    }

    @JsonSetter("notificationID")
    public final void setId(String id) {
        this.id = id;
    }

    @JsonGetter("alertMessage")
    public final String getMessage() {
        return this.message;
    }

    @JsonSetter("alertMessage")
    public final void setMessage(String message) {
        this.message = message;
    }

    @JsonGetter("alertType")
    public final String getType() {
        return this.type;
    }

    @JsonSetter("alertType")
    public final void setType(String type) {
        this.type = type;
    }

    @JsonGetter("alertSubject")
    public final String getSubject() {
        return this.subject;
    }

    @JsonSetter("alertSubject")
    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final Calendar getSentDate() {
        return this.sentDate;
    }

    /**
     * The Calendar is created and stored before parsing. A string that fails to parse therefore
     * leaves sentDate holding the current time rather than null.
     */
    public final void setSentDate(String date) {
        try {
            Calendar calendar = GregorianCalendar.getInstance();
            this.sentDate = calendar;
            if (calendar != null) {
                calendar.setTime(parse(date));
            }
        } catch (ParseException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Invalid date format: " + e);
        }
    }

    private final Date parse(String date) throws ParseException {
        Date parsedDate;
        // SimpleDateFormat keeps mutable parse state, so parses on the same Alert are serialised
        // on its monitor.
        synchronized (this) {
            parsedDate = this.format.parse(date);
        }
        return parsedDate;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
