/*
 * Bean for one payment log entry; eventId, desc, level and playerId have setters, and the other
 * fields have only getters.
 */
package com.brivania.core.payreport;

/**
 * 支付日志：项目、版本、事件id、描述、级别、扩展信息、open_id、角色id
 */
public class FYPayLogTraceInfo {
    /**
     * project, projectVersion, extra and openId are not assigned anywhere in this class, so they
     * read as null unless something outside the setters fills them.
     */
    private String project;
    private String projectVersion;
    private String eventId;
    private String desc;
    /**
     * Level is free text; this class checks it against no set of allowed values.
     */
    private String level;
    private String extra;
    private String openId;
    private String playerId;

    public String getProject() {
        return project;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExtra() {
        return extra;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
}
