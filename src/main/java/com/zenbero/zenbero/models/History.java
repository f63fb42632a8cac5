/*
 * Records one event with a date, time, message and type, plus a from/to date and from/to time
 * range. All eight fields are Strings that stay null until set. Nothing ties FromDate to ToDate or
 * FromTime to ToTime, so a range whose end comes before its start is stored as given. Instances
 * are Serializable, which lets DropoffModel carry a list of them.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class History implements Serializable
{
    private String EventDate;

    private String EventTime;

    private String Message;

    private String EventType;

    /**
     * The range is split into four fields, keeping the from and to dates separate from the from
     * and to times.
     */
    private String FromDate;
    private String ToDate;
    private String FromTime;
    private String ToTime;

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        EventDate = eventDate;
    }

    public String getEventTime() {
        return EventTime;
    }

    public void setEventTime(String eventTime) {
        EventTime = eventTime;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public String getFromTime() {
        return FromTime;
    }

    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }


}
