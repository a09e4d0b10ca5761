/*
 * Plain holder of three strings. Nothing here validates them or limits level to a fixed set of
 * values, so the code that fills a record and the code that reads it must agree on the content.
 */
package com.brivania.platform.track;

/**
 * A tracking record (id, description, level) built by the init retry paths.
 */
public class FYPTrackInfo {
    private String id;
    private String desc;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
