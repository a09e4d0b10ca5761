/*
 * Mutable bean describing one tracking event: its id and name, the owning module and that module's
 * version, plus the event's properties as JSON text.
 */
package com.brivania.core.PointReport;

/**
 * 埋点事件：事件id、事件名、模块、模块版本、事件属性(json)
 */
public class FYCPointReportModel {
    /**
     * Every field starts null and is changed only by its setter.
     */
    private String eventId;
    private String eventName;
    private String module;
    private String moduleVersion;
    /**
     * Held as a String rather than a map, so the properties must already be serialized to JSON
     * before setProperties.
     */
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}
