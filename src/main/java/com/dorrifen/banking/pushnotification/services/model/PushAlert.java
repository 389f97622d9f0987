/*
 * Mutable bean holding one alert from a push history response, with getters and setters for its
 * sent date, type, subject, message, notification ID, category, and launch action and parameter,
 * all kept as strings.
 */
package com.dorrifen.banking.pushnotification.services.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

@SuppressWarnings("javadoc")
public class PushAlert {
  /**
   * Held as the raw string from the payload; nothing here parses it as a date.
   */
  private String sentDate;
  private String alertType;
  private String alertSubject;
  private String alertMessage;
  private String notificationID;
  private String category;
  private String launchAction;
  private String launchParam;
  /**
   * Excluded by Jackson, so it is never read from or written to the payload; it starts false and
   * changes only through setExpanded, acting as a local expanded flag.
   */
  @JsonIgnore
  private boolean isExpanded = false;

  public String getSentDate() {
    return this.sentDate;
  }

  public void setSentDate(final String sentDate) {
    this.sentDate = sentDate;
  }

  public String getAlertType() {
    return this.alertType;
  }

  public void setAlertType(final String alertType) {
    this.alertType = alertType;
  }

  public String getAlertSubject() {
    return this.alertSubject;
  }

  public void setAlertSubject(final String alertSubject) {
    this.alertSubject = alertSubject;
  }

  public String getAlertMessage() {
    return this.alertMessage;
  }

  public void setAlertMessage(final String alertMessage) {
    this.alertMessage = alertMessage;
  }

  public String getNotificationID() {
    return this.notificationID;
  }

  public void setNotificationID(final String notificationID) {
    this.notificationID = notificationID;
  }

  public String getCategory() {
    return this.category;
  }

  public void setCategory(final String category) {
    this.category = category;
  }

  public String getLaunchAction() {
    return this.launchAction;
  }

  public void setLaunchAction(final String launchAction) {
    this.launchAction = launchAction;
  }

  public String getLaunchParam() {
    return this.launchParam;
  }

  public void setLaunchParam(final String launchParam) {
    this.launchParam = launchParam;
  }

  public boolean isExpanded() {
    return this.isExpanded;
  }

  public void setExpanded(final boolean isExpanded) {
    this.isExpanded = isExpanded;
  }
}
