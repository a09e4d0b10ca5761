/*
 * Plain holder of three strings. The event's properties are kept as a single String rather than a
 * map, so the caller must encode them before setting.
 */
package com.brivania.platform.model;

/**
 * One tracking event of the account module.
 */
public class FYPPointReportModel {
    private String eventId;
    private String eventName;
    private String properties;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
